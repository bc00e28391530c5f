// Stand-in for the ironSource mediation SDK (stubs/): info of one loaded native ad (ids, network, revenue).
package com.ironsource.mediationsdk.adunit.adapter.utility;

import com.unity3d.mediation.LevelPlayAdInfo;

public class AdInfo {
    final LevelPlayAdInfo info;

    public AdInfo(LevelPlayAdInfo info) { this.info = info; }
    public String getAuctionId() { return info.getAuctionId(); }
    public Double getRevenue() { return info.getRevenue(); }
    public String getAdNetwork() { return info.getAdNetwork(); }
    public String getAdUnit() { return info.getAdFormat(); }
    public String getInstanceName() { return info.getInstanceName(); }

    @Override public String toString() { return "AdInfo(" + getAdUnit() + ", " + getAdNetwork() + ", " + getRevenue() + ")"; }
}
