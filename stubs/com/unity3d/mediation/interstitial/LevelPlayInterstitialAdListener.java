// Stand-in for the LevelPlay SDK (stubs/): interstitial callbacks.
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullscreenAd;

public interface LevelPlayInterstitialAdListener extends LevelPlayFullscreenAd.Listener {
}
