/*
 * Routes MAX native ad callbacks for one NativeAdController to an optional AdSlotListener. On load
 * it destroys the previous ad, stores the new ad and view on the controller and shows them at once
 * if a reload was pending. A failed load hides the native slot, and an expired ad triggers
 * reLoadAd.
 */
package app.ads2

import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import app.util.AppLogger
import com.ads2.ads.Ids
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

class NativeAdListener(val nativeAd: NativeAdController, val listener: AdSlotListener?) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(loadedAdView: MaxNativeAdView?, ad: MaxAd) {
        AppLogger.log(Ids(",t(>h9e~/a@co2s?,yuh=;t9eaxw?a0CNUdE").decryption() + (loadedAdView != null))
        // Clean up any pre-existing ad to prevent memory leaks.
        if (nativeAd.readyAd != null) {
            // The destroy is skipped when nativeAdLoader is null.
            nativeAd.nativeAdLoader?.destroy(nativeAd.readyAd!!)
        }
        nativeAd.readyAd = ad
        nativeAd.adView = loadedAdView

        nativeAd.stopAdLoadTimeOut()
        nativeAd.mAdLoadType = AdLoadType.LOADED
        val value = ad.revenue
        // Uses the same rule as the interstitial path: exactly 0.0 from the matching network
        // becomes 0.1.
        nativeAd.mAdFillRevenue = if (Ids("&^g*O").decryption() == ad.networkName && 0.0 == value) {
            0.1
        } else {
            value
        }
        listener?.onFill(ad.networkName, nativeAd.changeMillToSecond(System.currentTimeMillis() - nativeAd.mStartLoadTimeMills))
        if (nativeAd.reloadRequested) {
            // The flag is cleared before show(), so one pending request leads to one show.
            nativeAd.reloadRequested = false
            nativeAd.show()
        }
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        nativeAd.stopAdLoadTimeOut()
        nativeAd.mAdLoadType = AdLoadType.IDLE
        // The slot is hidden on failure so that no stale view stays on screen.
        nativeAd.hideNative(false, null)
        listener?.onFillFailed(error.code, error.message, nativeAd.changeMillToSecond(System.currentTimeMillis() - nativeAd.mStartLoadTimeMills))
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        //回传广告被点击
        listener?.onClick(nativeAd.mAdScene, ad.networkName, nativeAd.mAdShowRevenue)
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        AppLogger.log(Ids("uPYHnAiK}~ujNszk*kU~emxum^mVO*ZMcond").decryption())
        // readyAd still holds the expired ad until the next onNativeAdLoaded destroys it.
        nativeAd.reLoadAd()
    }
}
