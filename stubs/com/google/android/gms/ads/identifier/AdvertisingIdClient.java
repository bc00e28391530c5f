// Stand-in for Play services' AdvertisingIdClient (stubs/): this device's advertising id, made once and kept in SharedPreferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) { this.id = id; this.limitAdTracking = limitAdTracking; }

        public String getId() { return id; }

        public boolean isLimitAdTrackingEnabled() { return limitAdTracking; }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        SharedPreferences prefs = context.getSharedPreferences("adid_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        // The id is a random UUID kept in this app's preferences, not Play services' device-wide
        // id, and neither declared exception is ever thrown.
        if (id == null) prefs.edit().putString("id", id = UUID.randomUUID().toString()).apply();
        return new Info(id, prefs.getBoolean("limit_ad_tracking", false));
    }
}
