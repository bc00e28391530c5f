// Stand-in for ThinkingData's instance (stubs/): keeps a distinct id, super and user properties, and records each event locally.
package cn.thinkingdata.analytics;

import android.content.SharedPreferences;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    static volatile long timeOffset;
    private final TDConfig config;
    final String distinctId;
    volatile String accountId;
    volatile int autoTrackTypes;
    volatile TDAnalytics.TDDynamicSuperPropertiesHandler dynamicProperties;
    private final JSONObject superProperties = new JSONObject();
    public final JSONObject userProperties = new JSONObject();
    /**
     * Events stay in this in-memory list; the real SDK queues them and uploads them to the
     * configured server.
     */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        SharedPreferences prefs = config.context.getSharedPreferences("td_" + config.getName(), 0);
        String id = prefs.getString("distinct_id", null);
        if (id == null) prefs.edit().putString("distinct_id", id = UUID.randomUUID().toString()).apply();
        distinctId = id;
    }

    synchronized void setSuperProperties(JSONObject properties) { merge(superProperties, properties); }

    public String getTimeString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(config.timeZone);
        return format.format(date);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        synchronized (this) { merge(all, superProperties); }
        TDAnalytics.TDDynamicSuperPropertiesHandler dynamic = dynamicProperties;
        if (dynamic != null) merge(all, dynamic.getDynamicSuperProperties());
        record("track", eventName, merge(all, properties));
    }

    public void user_set(JSONObject p) { user("user_set", p); }

    public void user_setOnce(JSONObject p) { user("user_setOnce", p); }

    public void user_add(JSONObject p) { user("user_add", p); }

    public void user_append(JSONObject p) { user("user_append", p); }

    public void user_uniqAppend(JSONObject p) { user("user_uniqAppend", p); }

    /**
     * The date argument is ignored here; the real SDK stamps the unset with it.
     */
    public void user_unset(JSONObject p, Date date) { user("user_unset", p); }

    /**
     * The stub applies user operations to a local userProperties copy; the real SDK sends them on
     * and keeps no user profile on the device.
     */
    private synchronized void user(String type, JSONObject p) {
        try {
            for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = p.get(k);
                switch (type) {
                    case "user_set": userProperties.put(k, v); break;
                    case "user_setOnce": if (!userProperties.has(k)) userProperties.put(k, v); break;
                    case "user_add": userProperties.put(k, userProperties.optDouble(k, 0) + p.optDouble(k, 0)); break;
                    case "user_unset": userProperties.remove(k); break;
                    default: // append, uniqAppend
                        JSONArray list = userProperties.optJSONArray(k), add = p.optJSONArray(k);
                        if (list == null) list = new JSONArray();
                        if (add == null) add = new JSONArray().put(v);
                        for (int i = 0; i < add.length(); i++)
                            if (type.equals("user_append") || !has(list, add.get(i))) list.put(add.get(i));
                        userProperties.put(k, list);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        record(type, null, p);
    }

    private void record(String type, String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject().put("#type", type).put("#event_name", eventName)
                    .put("#time", getTimeString(new Date(System.currentTimeMillis() + timeOffset)))
                    .put("#distinct_id", distinctId).put("#account_id", accountId)
                    .put("properties", new JSONObject(properties == null ? "{}" : properties.toString()));
            events.add(event);
            if (TDAnalytics.logEnabled) Log.d("ThinkingAnalytics", event.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static boolean has(JSONArray list, Object value) throws JSONException {
        for (int i = 0; i < list.length(); i++) if (String.valueOf(list.get(i)).equals(String.valueOf(value))) return true;
        return false;
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        if (from == null) return into;
        try {
            for (Iterator<String> it = from.keys(); it.hasNext(); ) { String k = it.next(); into.put(k, from.get(k)); }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return into;
    }
}
