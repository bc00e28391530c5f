// Stand-in for the ironSource LevelPlay native-ad API (stubs/): native-ad callbacks.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface LevelPlayNativeAdListener {
    void onAdLoaded(LevelPlayNativeAd nativeAd, AdInfo adInfo);
    void onAdLoadFailed(LevelPlayNativeAd nativeAd, IronSourceError error);
    void onAdImpression(LevelPlayNativeAd nativeAd, AdInfo adInfo);
    void onAdClicked(LevelPlayNativeAd nativeAd, AdInfo adInfo);
}
