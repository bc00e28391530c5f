// Stand-in for the LevelPlay SDK (stubs/): interstitial ad; loads, then shows displayed -> closed.
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullscreenAd;

public final class LevelPlayInterstitialAd extends LevelPlayFullscreenAd<LevelPlayInterstitialAdListener> {
    public LevelPlayInterstitialAd(String adUnitId) { super(adUnitId, "interstitial"); }
}
