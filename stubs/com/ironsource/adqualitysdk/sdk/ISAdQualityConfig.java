// Stand-in for the ironSource AdQuality SDK (stubs/): init configuration.
package com.ironsource.adqualitysdk.sdk;

import java.util.ArrayList;
import java.util.List;

public final class ISAdQualityConfig {
    final boolean testMode;
    final List<ISAdQualityInitListener> initListeners;

    private ISAdQualityConfig(Builder b) { testMode = b.testMode; initListeners = b.listeners; }

    public static final class Builder {
        private boolean testMode;
        private final List<ISAdQualityInitListener> listeners = new ArrayList<>();

        public Builder setTestMode(boolean testMode) { this.testMode = testMode; return this; }
        public Builder addAdQualityInitListener(ISAdQualityInitListener l) { listeners.add(l); return this; }
        public ISAdQualityConfig build() { return new ISAdQualityConfig(this); }
    }
}
