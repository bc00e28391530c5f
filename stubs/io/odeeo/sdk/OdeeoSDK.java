// Stand-in for the Odeeo audio-ads SDK (stubs/): init, log level, user ids, app pause/resume.
package io.odeeo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import io.odeeo.sdk.common.LogLevel;
import io.odeeo.sdk.common.SdkInitializationListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OdeeoSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, String> extendedUserIds = new ConcurrentHashMap<>();
    static volatile boolean paused;
    private static LogLevel logLevel = LogLevel.None;
    private static SdkInitializationListener initListener;
    private static volatile boolean initialized;

    private OdeeoSDK() {}

    /**
     * The level is stored, but nothing in this stub logs.
     */
    public static void setLogLevel(LogLevel level) { logLevel = level; }

    public static void setOnInitializationListener(SdkInitializationListener listener) { initListener = listener; }

    public static void initialize(Activity activity, String appKey) {
        MAIN.post(() -> {
            if (activity == null || appKey == null || appKey.isEmpty()) {
                if (initListener != null) initListener.onInitializationFailed(1, "activity or app key missing");
                return;
            }
            initialized = true;
            if (initListener != null) initListener.onInitializationSucceed();
        });
    }

    public static boolean isInitialized() { return initialized; }

    public static void setExtendedUserId(String partner, String userId) {
        if (userId == null) extendedUserIds.remove(partner); else extendedUserIds.put(partner, userId);
    }

    public static void onResume() { paused = false; }

    /**
     * This only sets a flag here; the real SDK also pauses any audio ad that is playing.
     */
    public static void onPause() { paused = true; }
}
