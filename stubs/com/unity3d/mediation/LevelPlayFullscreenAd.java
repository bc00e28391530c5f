// Stand-in for the LevelPlay SDK (stubs/): shared load/show of the full-screen ads (displayed -> [rewarded] -> closed).
package com.unity3d.mediation;

import android.app.Activity;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

public abstract class LevelPlayFullscreenAd<L extends LevelPlayFullscreenAd.Listener> {
    /** The callbacks the interstitial and rewarded listeners share. */
    public interface Listener {
        void onAdLoaded(LevelPlayAdInfo info);
        void onAdLoadFailed(LevelPlayAdError error);
        void onAdInfoChanged(LevelPlayAdInfo info);
        void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info);
        void onAdDisplayed(LevelPlayAdInfo info);
        void onAdClicked(LevelPlayAdInfo info);
        void onAdClosed(LevelPlayAdInfo info);
    }

    private final String adUnitId;
    private final String format;
    private L listener;
    private LevelPlayAdInfo loaded;

    protected LevelPlayFullscreenAd(String adUnitId, String format) { this.adUnitId = adUnitId; this.format = format; }

    public void setListener(L listener) { this.listener = listener; }

    public boolean isAdReady() { return loaded != null; }

    public void loadAd() {
        LevelPlay.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 626, "ad unit id is empty"));
                return;
            }
            loaded = new LevelPlayAdInfo(adUnitId, format);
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
                        info != null ? info : new LevelPlayAdInfo(adUnitId, format));
                return;
            }
            // The whole show runs in this one callback with no screen opened: displayed, the
            // reward hook and closed follow at once, whereas the real ad closes only when the user
            // dismisses it.
            LevelPlay.reportImpression(new LevelPlayImpressionData(info));
            listener.onAdDisplayed(info);
            onShown(listener, info);
            listener.onAdClosed(info);
        });
    }

    /** Between displayed and closed: the rewarded ad grants its reward here. */
    protected void onShown(L listener, LevelPlayAdInfo info) {}
}
