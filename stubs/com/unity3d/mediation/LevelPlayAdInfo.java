// Stand-in for the LevelPlay SDK (stubs/): info of one loaded ad (ids, network, revenue).
package com.unity3d.mediation;

import java.util.UUID;

public final class LevelPlayAdInfo {
    /** Network the stand-in reports its ads from, and the revenue one impression earns (USD). */
    public static final String NETWORK = "ironSource";
    public static final double IMPRESSION_REVENUE = 0.002;

    private final String auctionId = UUID.randomUUID().toString();
    private final String adUnitId;
    private final String adFormat;

    public LevelPlayAdInfo(String adUnitId, String adFormat) { this.adUnitId = adUnitId; this.adFormat = adFormat; }
    public String getAuctionId() { return auctionId; }
    public String getAdUnitId() { return adUnitId; }
    public String getAdFormat() { return adFormat; }
    public String getAdNetwork() { return NETWORK; }
    public String getInstanceName() { return NETWORK; }
    public String getPlacementName() { return ""; }
    public double getRevenue() { return IMPRESSION_REVENUE; }
}
