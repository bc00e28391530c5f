// Stand-in for Google Mobile Ads (stubs/): response of a filled request.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final AdapterResponseInfo loaded;

    public ResponseInfo(AdapterResponseInfo loaded) { this.loaded = loaded; }
    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return loaded; }
}
