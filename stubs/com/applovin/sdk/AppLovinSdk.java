// Stand-in for the AppLovin MAX SDK (stubs/): SDK singleton (init, settings, mediation debugger).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    /** Main-thread handler all MAX stand-ins post their callbacks on. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;
    private boolean debuggerShown;

    private AppLovinSdk(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context);
        return instance;
    }

    /** Stand-in internal: the context given to getInstance, for views built from an ad unit id alone. */
    public static synchronized Context applicationContext() { return instance != null ? instance.context : null; }

    public AppLovinSdkSettings getSettings() { return settings; }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        MAIN.post(() -> {
            configuration = new AppLovinSdkConfiguration(config);
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    /** The debugger UI is not part of the stand-in: the call only records that it was asked for. */
    public void showMediationDebugger() { debuggerShown = true; }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
