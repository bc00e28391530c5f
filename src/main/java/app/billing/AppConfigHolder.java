/*
 * Exposes one shared instance that reads the SDK app ID from the mediation SDK's current
 * configuration on every call, returning null while no configuration is available.
 */
package app.billing;

import StringCrypt.StringDecryptor;

import app.ads.MediationSdk;

import com.evlaLin.mediation.sdk.bean.SDKConfig;

// Provides access to the SDK configuration needed by the billing layer
public final class AppConfigHolder {
    static {
        // These calls run once, when the class first loads and before INSTANCE is built; their
        // return values are not kept.
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }

    public static final AppConfigHolder INSTANCE = new AppConfigHolder();

    public final String getAppId() {
        SDKConfig sdkConfig = MediationSdk.instance.getSdkConfig();
        return sdkConfig != null ? sdkConfig.getSdk_app_id() : null;
    }
}
