// Stand-in for the AppLovin MAX SDK (stubs/): init configuration (SDK key, mediation provider).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkInitializationConfiguration {
    final String sdkKey;
    final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(Builder b) { sdkKey = b.sdkKey; mediationProvider = b.mediationProvider; }

    /**
     * The context is ignored; only the SDK key is kept.
     */
    public static Builder builder(String sdkKey, Context context) { return new Builder(sdkKey); }

    public static final class Builder {
        private final String sdkKey;
        private String mediationProvider;

        Builder(String sdkKey) { this.sdkKey = sdkKey; }
        public String getMediationProvider() { return mediationProvider; }
        public void setMediationProvider(String provider) { mediationProvider = provider; }
        public AppLovinSdkInitializationConfiguration build() { return new AppLovinSdkInitializationConfiguration(this); }
    }
}
