// Stand-in for the AppLovin MAX SDK (stubs/): SDK settings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    public boolean isVerboseLogging() { return verboseLogging; }
    public void setVerboseLogging(boolean verbose) { verboseLogging = verbose; }
}
