// Stand-in for the Facebook SDK core (stubs/): initialised once sdkInitialize has run.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public interface InitializeCallback { void onInitialized(); }

    private static volatile boolean initialized;

    public static boolean isInitialized() { return initialized; }

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) callback.onInitialized();
    }
}
