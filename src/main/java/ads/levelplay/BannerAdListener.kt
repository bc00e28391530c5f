/*
 * Turns LevelPlay banner view events into state changes on a BannerAdController and calls on an
 * optional AdSlotListener. A successful load stops the load timeout, records the auction id and
 * fill revenue, sets LOADED, reports the fill and then calls show on the controller at once. Load
 * failure, leaving the application and display failure hide the banner and return it to IDLE.
 * Display and click both report mAdShowRevenue, which onAdDisplayed fills from stored impression
 * data when there is any. Expand and collapse events are ignored.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class BannerAdListener(
    private val bannerAd: BannerAdController,
    private val callback: AdSlotListener?
) : LevelPlayBannerAdViewListener {
    override fun onAdLoaded(info: LevelPlayAdInfo) {
        bannerAd.mAuctionId = info.auctionId
        // Clearing the impression data drops revenue from an earlier ad, so onAdDisplayed uses
        // this load's event revenue unless new impression data is stored on the controller first.
        bannerAd.mImpressionData = null
        bannerAd.bannerVisible = true
        bannerAd.stopAdLoadTimeOut()
        bannerAd.mAdLoadType = AdLoadType.LOADED
        val revenue: Double = info.revenue
        // A zero revenue from this network is reported as a minimal fill revenue
        bannerAd.mAdFillRevenue = if (StringDecryptor.decrypt(
                "",
                ""
            ) == info.adNetwork && 0.0 == revenue
        ) 0.1 else revenue

        if (this.callback != null) {
            // The banner fill is reported with 0 as its load time rather than a measured duration.
            this.callback.onFill(info.adNetwork, 0)
        }
        // The timestamp is taken after the callback has run, so the 0 passed above does not depend
        // on it.
        bannerAd.mStartLoadTimeMills = System.currentTimeMillis()

        // The banner is shown as soon as it loads, with bannerVisible already set to true above.
        bannerAd.show()
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        bannerAd.bannerVisible = false
        bannerAd.stopAdLoadTimeOut()
        bannerAd.mAdLoadType = AdLoadType.IDLE
        if (this.callback != null) {
            this.callback.onFillFailed(error.errorCode, error.errorMessage, 0)
        }
        bannerAd.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdDisplayed(info: LevelPlayAdInfo) {
        val impressionData = bannerAd.mImpressionData
        // The Elvis operator falls back to the event's revenue when the impression data or its
        // revenue is null. For example, impression revenue 0.02 gives 0.02, and no impression data
        // with event revenue 0.05 gives 0.05.
        bannerAd.mAdShowRevenue = impressionData?.revenue ?: info.revenue
        if (this.callback != null) {
            this.callback.onShow(
                bannerAd.mAdScene,
                info.adNetwork,
                bannerAd.mAdShowRevenue
            )
        }
    }

    override fun onAdExpanded(info: LevelPlayAdInfo) {
    }

    override fun onAdCollapsed(info: LevelPlayAdInfo) {
    }

    override fun onAdLeftApplication(info: LevelPlayAdInfo) {
        bannerAd.bannerVisible = false
        bannerAd.mAdLoadType = AdLoadType.IDLE
        if (this.callback != null) {
            // Leaving the application counts as a close, with false as the second argument.
            this.callback.onClose(bannerAd.mAdScene, false)
        }
    }

    override fun onAdDisplayFailed(info: LevelPlayAdInfo, error: LevelPlayAdError) {
        bannerAd.bannerVisible = false
        bannerAd.mAdLoadType = AdLoadType.IDLE
        if (this.callback != null) {
            // The failure uses code 10000001, and its message joins the ad unit id, the SDK error
            // code and the error message with fixed separator strings.
            this.callback.onShowFailed(
                bannerAd.mAdScene,
                AdErrorCode.create(
                    10000001,
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ) + error.adUnitId + StringDecryptor.decrypt(
                        "",
                        ""
                    ) + error.errorCode + StringDecryptor.decrypt(
                        "",
                        ""
                    ) + error.errorMessage + ""
                )
            )
        }
    }

    override fun onAdClicked(info: LevelPlayAdInfo) {
        if (this.callback != null) {
            // The revenue sent with a click is whatever the most recent onAdDisplayed stored.
            this.callback.onClick(
                bannerAd.mAdScene,
                info.adNetwork,
                bannerAd.mAdShowRevenue
            )
        }
    }
}
