// Stand-in for Facebook app events (stubs/): records the app activation and each logged event with its value and parameters.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /**
     * Logged events only go into this in-memory list, unlike the real SDK, which uploads them to
     * Facebook.
     */
    public static final List<Bundle> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    public static void activateApp(Application application) { record("fb_mobile_activate_app", null, null); }

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) { record(eventName, valueToSum, parameters); }

    private static void record(String name, Double value, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", name);
        if (value != null) event.putDouble("_valueToSum", value);
        loggedEvents.add(event);
    }
}
