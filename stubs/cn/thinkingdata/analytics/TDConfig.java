// Stand-in for ThinkingData's TDConfig (stubs/): one config per app id, with time zone and mode.
package cn.thinkingdata.analytics;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TDConfig {
    public enum ModeEnum { NORMAL, DEBUG, DEBUG_ONLY }

    private static final Map<String, TDConfig> configs = new HashMap<>();
    final Context context;
    /**
     * The server URL is kept, but nothing is ever sent to it; the real SDK uploads its data to
     * this server.
     */
    final String appId, serverUrl;
    TimeZone timeZone = TimeZone.getDefault();
    ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context.getApplicationContext(); this.appId = appId; this.serverUrl = serverUrl;
    }

    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = configs.get(appId);
        if (config == null) configs.put(appId, config = new TDConfig(context, appId, serverUrl));
        return config;
    }

    public void setDefaultTimeZone(TimeZone timeZone) { this.timeZone = timeZone; }

    public void setMode(ModeEnum mode) { this.mode = mode; }

    public String getName() { return appId; }
}
