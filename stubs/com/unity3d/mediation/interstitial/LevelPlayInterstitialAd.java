// Stand-in for the LevelPlay SDK (stubs/): interstitial ad; loads, then shows displayed -> closed.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

public final class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayInterstitialAd(String adUnitId) { this.adUnitId = adUnitId; }

    public void setListener(LevelPlayInterstitialAdListener listener) { this.listener = listener; }

    public boolean isAdReady() { return loaded != null; }

    public void loadAd() {
        LevelPlay.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 626, "ad unit id is empty"));
                return;
            }
            loaded = new LevelPlayAdInfo(adUnitId, "interstitial");
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo info = loaded;
        loaded = null;
        LevelPlay.MAIN.post(() -> {
            if (listener == null) return;
            if (info == null || activity == null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "no ad ready to show"),
                        info != null ? info : new LevelPlayAdInfo(adUnitId, "interstitial"));
                return;
            }
            LevelPlay.reportImpression(new LevelPlayImpressionData(info));
            listener.onAdDisplayed(info);
            listener.onAdClosed(info);
        });
    }
}
