// Stand-in for the LevelPlay SDK (stubs/): interstitial callbacks.
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayInterstitialAdListener {
    void onAdLoaded(LevelPlayAdInfo info);
    void onAdLoadFailed(LevelPlayAdError error);
    void onAdInfoChanged(LevelPlayAdInfo info);
    void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info);
    void onAdDisplayed(LevelPlayAdInfo info);
    void onAdClicked(LevelPlayAdInfo info);
    void onAdClosed(LevelPlayAdInfo info);
}
