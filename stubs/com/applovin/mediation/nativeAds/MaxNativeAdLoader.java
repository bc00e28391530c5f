// Stand-in for the AppLovin MAX SDK (stubs/): loads native ads and renders them into a MaxNativeAdView (render = impression, pays revenue).
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId) { this.adUnitId = adUnitId; }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public void loadAd() {
        AppLovinSdk.MAIN.post(() -> {
            if (listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(-5601, "ad unit id is empty"));
                return;
            }
            // Any non-empty id loads at once, with no network request.
            listener.onNativeAdLoaded(null, new MaxAd(adUnitId, MaxAdFormat.NATIVE));
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || ad == null || ad.getNativeAd() == null || ad.getNativeAd().expired) return false;
        view.bind(ad.getNativeAd(), v -> { if (listener != null) listener.onNativeAdClicked(ad); });
        // Revenue is paid on binding, not on a tracked impression as in MAX.
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        return true;
    }

    /** A destroyed ad is spent: it reports itself expired from then on. */
    public void destroy(MaxAd ad) {
        if (ad != null && ad.getNativeAd() != null) ad.getNativeAd().expired = true;
    }
}
