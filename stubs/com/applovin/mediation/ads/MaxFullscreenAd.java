// Stand-in for the AppLovin MAX SDK (stubs/): shared load/show of the full-screen ads (displayed -> revenue -> [reward] -> hidden).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) { this.adUnitId = adUnitId; this.format = format; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public boolean isReady() { return loaded != null; }

    public void loadAd() {
        AppLovinSdk.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(-5601, "ad unit id is empty"));
                return;
            }
            loaded = new MaxAd(adUnitId, format);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    void show(boolean canShow) {
        MaxAd ad = loaded;
        loaded = null;
        AppLovinSdk.MAIN.post(() -> {
            if (listener == null) return;
            if (ad == null || !canShow) {
                listener.onAdDisplayFailed(ad != null ? ad : new MaxAd(adUnitId, format), new MaxError(-23, "no ad ready to show"));
                return;
            }
            // The whole sequence runs at once with no screen shown; in MAX, onAdHidden waits for
            // the user to close the ad.
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            // The reward is always granted here, with a fixed label and amount.
            if (listener instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward("reward", 1));
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loaded = null;
    }
}
