// Stand-in for the ironSource AdQuality SDK (stubs/): initialize() reports to the config's init listeners.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();
    private boolean initialized;

    private IronSourceAdQuality() {}

    public static IronSourceAdQuality getInstance() { return INSTANCE; }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a null or empty app key fails in this stub, and success is reported with no SDK
            // setup behind it.
            boolean ok = appKey != null && !appKey.isEmpty();
            initialized = initialized || ok;
            for (ISAdQualityInitListener l : config.initListeners) {
                if (ok) l.adQualitySdkInitSuccess();
                else l.adQualitySdkInitFailed(ISAdQualityInitError.EMPTY_APP_KEY, "app key is empty");
            }
        });
    }
}
