// Stand-in for ThinkingData's TDAnalytics (stubs/): static front of the first initialised instance.
package cn.thinkingdata.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class TDAnalytics {
    public interface TDDynamicSuperPropertiesHandler { JSONObject getDynamicSuperProperties(); }

    public static final Map<String, ThinkingAnalyticsSDK> sInstances = new ConcurrentHashMap<>();
    private static ThinkingAnalyticsSDK main;
    static volatile boolean logEnabled;

    public static synchronized void init(TDConfig config) {
        ThinkingAnalyticsSDK sdk = sInstances.get(config.getName());
        if (sdk == null) sInstances.put(config.getName(), sdk = new ThinkingAnalyticsSDK(config));
        if (main == null) main = sdk;
    }

    public static void enableLog(boolean enable) { logEnabled = enable; }

    /**
     * The stub only stores the types; the real SDK then tracks events such as app start and end by
     * itself, while this stub records none.
     */
    public static void enableAutoTrack(int types) { if (main != null) main.autoTrackTypes = types; }

    public static void calibrateTime(long timestamp) { ThinkingAnalyticsSDK.timeOffset = timestamp - System.currentTimeMillis(); }

    public static String getDistinctId() { return main == null ? null : main.distinctId; }

    public static void login(String accountId) { if (main != null) main.accountId = accountId; }

    public static void setDynamicSuperProperties(TDDynamicSuperPropertiesHandler handler) { if (main != null) main.dynamicProperties = handler; }

    public static void setSuperProperties(JSONObject properties) { if (main != null) main.setSuperProperties(properties); }
}
