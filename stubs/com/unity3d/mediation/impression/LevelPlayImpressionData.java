// Stand-in for the LevelPlay SDK (stubs/): impression-level revenue data of one shown ad.
package com.unity3d.mediation.impression;

import com.unity3d.mediation.LevelPlayAdInfo;

public final class LevelPlayImpressionData {
    private final LevelPlayAdInfo info;

    public LevelPlayImpressionData(LevelPlayAdInfo info) { this.info = info; }
    public String getAuctionId() { return info.getAuctionId(); }
    public Double getRevenue() { return info.getRevenue(); }
    public String getMediationAdUnitId() { return info.getAdUnitId(); }
    /**
     * This gives the ad unit id here, not a configured unit name as the real SDK does.
     */
    public String getMediationAdUnitName() { return info.getAdUnitId(); }
    public String getAdFormat() { return info.getAdFormat(); }
    public String getAdNetwork() { return info.getAdNetwork(); }
    public String getPlacement() { return info.getPlacementName(); }
    public String getInstanceName() { return info.getInstanceName(); }

    @Override public String toString() { return "LevelPlayImpressionData(" + getAdFormat() + ", " + getAdNetwork() + ", " + getRevenue() + ")"; }
}
