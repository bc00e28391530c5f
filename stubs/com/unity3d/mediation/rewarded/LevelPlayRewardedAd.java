// Stand-in for the LevelPlay SDK (stubs/): rewarded ad; loads, then shows displayed -> rewarded -> closed.
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAd;

public final class LevelPlayRewardedAd extends LevelPlayFullscreenAd<LevelPlayRewardedAdListener> {
    public LevelPlayRewardedAd(String adUnitId) { super(adUnitId, "rewarded_video"); }

    @Override
    protected void onShown(LevelPlayRewardedAdListener listener, LevelPlayAdInfo info) {
        listener.onAdRewarded(new LevelPlayReward("reward", 1), info);
    }
}
