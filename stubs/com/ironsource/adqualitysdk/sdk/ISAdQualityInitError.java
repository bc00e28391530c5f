// Stand-in for the ironSource AdQuality SDK (stubs/): init failure reasons.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError { EMPTY_APP_KEY }
