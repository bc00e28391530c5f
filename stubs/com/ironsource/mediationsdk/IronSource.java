// Stand-in for the ironSource mediation SDK (stubs/): lifecycle forwards and metadata.
package com.ironsource.mediationsdk;

import android.app.Activity;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IronSource {
    static final Map<String, String> metaData = new ConcurrentHashMap<>();
    static volatile boolean paused;

    private IronSource() {}

    public static void setMetaData(String key, String value) { metaData.put(key, value); }
    /**
     * This only sets a flag here; the real SDK also passes the pause on to its ad networks.
     */
    public static void onPause(Activity activity) { paused = true; }
    public static void onResume(Activity activity) { paused = false; }
}
