// Stand-in for Google Mobile Ads (stubs/): ad request with per-adapter network extras.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdRequest {
    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder b) { networkExtras = b.extras; }

    public static final class Builder {
        private final Map<Class<?>, Bundle> extras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) { extras.put(adapterClass, networkExtras); return this; }
        public AdRequest build() { return new AdRequest(this); }
    }
}
