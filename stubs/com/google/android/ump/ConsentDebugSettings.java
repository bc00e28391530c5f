// Stand-in for Google UMP's ConsentDebugSettings (stubs/): debug geography and test device ids (the caller builds it and never passes it on).
package com.google.android.ump;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public static class DebugGeography { public static final int DEBUG_GEOGRAPHY_EEA = 1; }

    int geography;
    final List<String> testDeviceIds = new ArrayList<>();

    public static class Builder {
        private final ConsentDebugSettings settings = new ConsentDebugSettings();

        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) { settings.geography = geography; return this; }

        public Builder addTestDeviceHashedId(String id) { settings.testDeviceIds.add(id); return this; }

        public ConsentDebugSettings build() { return settings; }
    }
}
