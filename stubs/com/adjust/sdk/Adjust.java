// Stand-in for the Adjust SDK (stubs/): keeps adid (persisted), attribution, global parameters and tracked events; callbacks on the main thread.
package com.adjust.sdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static String adid;
    private static final List<OnAttributionReadListener> attributionReaders = new ArrayList<>();
    private static final List<OnAdidReadListener> adidReaders = new ArrayList<>();
    public static final Map<String, String> globalPartnerParameters = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final Map<String, String> globalCallbackParameters = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<Object> tracked = Collections.synchronizedList(new ArrayList<>());

    // First start makes the adid; a fresh install is attributed "Organic" until the backend says otherwise (setAttribution).
    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        if (config != null) return; // already started: a second start is ignored
        config = adjustConfig;
        SharedPreferences prefs = adjustConfig.context.getSharedPreferences("adjust_stub", 0);
        adid = prefs.getString("adid", null);
        if (adid == null) {
            // The stub generates the adid on the device; the real SDK receives it from the Adjust
            // backend.
            adid = String.format("%016x%016x", new SecureRandom().nextLong(), new SecureRandom().nextLong());
            prefs.edit().putString("adid", adid).apply();
        }
        List<OnAdidReadListener> readers = new ArrayList<>(adidReaders);
        adidReaders.clear();
        String id = adid;
        post(() -> { for (OnAdidReadListener r : readers) r.onAdidRead(id); });
        AdjustAttribution organic = new AdjustAttribution();
        organic.network = "Organic";
        organic.trackerName = "Organic";
        post(() -> setAttribution(organic));
    }

    // Delivers an attribution as the Adjust backend would: to the changed-listener and to pending readers.
    public static void setAttribution(AdjustAttribution newAttribution) {
        List<OnAttributionReadListener> readers;
        OnAttributionChangedListener changed;
        synchronized (Adjust.class) {
            attribution = newAttribution;
            readers = new ArrayList<>(attributionReaders);
            attributionReaders.clear();
            changed = config == null ? null : config.attributionChangedListener;
        }
        if (changed != null) changed.onAttributionChanged(newAttribution);
        for (OnAttributionReadListener r : readers) r.onAttributionRead(newAttribution);
    }

    public static synchronized void getAttribution(OnAttributionReadListener listener) {
        AdjustAttribution a = attribution;
        if (a == null) attributionReaders.add(listener);
        else post(() -> listener.onAttributionRead(a));
    }

    public static synchronized void getAdid(OnAdidReadListener listener) {
        String id = adid;
        if (id == null) adidReaders.add(listener);
        else post(() -> listener.onAdidRead(id));
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void addGlobalPartnerParameter(String key, String value) { globalPartnerParameters.put(key, value); }

    public static void addGlobalCallbackParameter(String key, String value) { globalCallbackParameters.put(key, value); }

    /**
     * Tracked events are only kept in this list; the real SDK sends them to the Adjust backend.
     */
    public static synchronized void trackEvent(AdjustEvent event) { if (config != null) tracked.add(event); }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) { if (config != null) tracked.add(adRevenue); }
}
