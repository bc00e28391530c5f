// Stand-in for the LevelPlay SDK (stubs/): init and impression-data listeners.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LevelPlay {
    public enum AdFormat { NATIVE_AD }

    /** Main-thread handler all LevelPlay stand-ins post their callbacks on. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<LevelPlayImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static boolean initialized;

    private LevelPlay() {}

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) { impressionListeners.add(listener); }

    public static void removeImpressionDataListener(LevelPlayImpressionDataListener listener) { impressionListeners.remove(listener); }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        MAIN.post(() -> {
            // Only a null or empty app key fails here, and success is posted without any network
            // setup, unlike the real SDK, which fetches its configuration first.
            if (request.appKey == null || request.appKey.isEmpty()) {
                listener.onInitFailed(new LevelPlayInitError(1001, "app key is empty"));
            } else {
                initialized = true;
                listener.onInitSuccess(new LevelPlayConfiguration(request.userId));
            }
        });
    }

    /** Stand-in internal: hands one impression to every registered listener. */
    public static void reportImpression(LevelPlayImpressionData data) {
        for (LevelPlayImpressionDataListener l : impressionListeners) l.onImpressionSuccess(data);
    }
}
