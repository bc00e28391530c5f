// Stand-in for the AppLovin MAX SDK (stubs/): one loaded ad (unit id, format, network, revenue).
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    /** Network the stand-in reports its ads from, and the revenue one impression earns (USD). */
    public static final String NETWORK = "AppLovin";
    public static final double IMPRESSION_REVENUE = 0.002;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.nativeAd = format == MaxAdFormat.NATIVE ? new MaxNativeAd(adUnitId, NETWORK) : null;
    }

    public String getAdUnitId() { return adUnitId; }
    public MaxAdFormat getFormat() { return format; }
    public String getNetworkName() { return NETWORK; }
    public String getPlacement() { return ""; }
    public double getRevenue() { return IMPRESSION_REVENUE; }
    public MaxNativeAd getNativeAd() { return nativeAd; }
}
