// Stand-in for the LevelPlay SDK (stubs/): rewarded-ad callbacks.
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAd;

public interface LevelPlayRewardedAdListener extends LevelPlayFullscreenAd.Listener {
    void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo info);
}
