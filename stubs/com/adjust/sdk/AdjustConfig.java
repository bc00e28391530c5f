// Stand-in for Adjust's AdjustConfig (stubs/): app token, environment, log level and attribution listener.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken, environment;
    /**
     * The stub only stores this; the real SDK filters its log output by this level.
     */
    LogLevel logLevel = LogLevel.INFO;
    OnAttributionChangedListener attributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context.getApplicationContext(); this.appToken = appToken; this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) { this.logLevel = logLevel; }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) { attributionChangedListener = listener; }
}
