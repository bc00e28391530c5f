// Stand-in for Google UMP's ConsentRequestParameters (stubs/): built empty, as the caller does.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
