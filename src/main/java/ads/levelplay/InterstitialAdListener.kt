/*
 * Handles LevelPlay interstitial events by updating the InterstitialAd holder and forwarding each
 * event to the holder's mAdListener. The listener is read again on every event and may be null.
 * Fill and fill failure report the time since mStartLoadTimeMills, passed through
 * changeMillToSecond. On display, revenue comes from the impression that
 * InterstitialImpressionMatcher stored for the current auction id. Closing and display failure
 * return the holder to IDLE, and info changes are ignored.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import ad.callbacks.AdLoadType
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class InterstitialAdListener(private val adHolder: InterstitialAd) :
    LevelPlayInterstitialAdListener {
    override fun onAdLoaded(info: LevelPlayAdInfo) {
        // InterstitialImpressionMatcher compares incoming impressions against this auction id.
        // Clearing mImpressionData discards an impression left over from the previous ad.
        adHolder.mAuctionId = info.auctionId
        adHolder.mImpressionData = null
        adHolder.stopAdLoadTimeOut()
        val revenue = info.revenue
        // A zero revenue from this network is reported as a minimal fill revenue
        adHolder.mAdFillRevenue =
            if (StringDecryptor.decrypt(
                    "",
                    ""
                ) == info.adNetwork && 0.0 == revenue
            ) 0.1 else revenue
        adHolder.mAdLoadType = AdLoadType.LOADED
        val listener = adHolder.mAdListener
        if (listener != null) {
            // The elapsed time is measured from mStartLoadTimeMills. For example, a start of 1000
            // and a current time of 4500 pass 3500 milliseconds to changeMillToSecond.
            listener.onFill(
                info.adNetwork,
                adHolder.changeMillToSecond(System.currentTimeMillis() - adHolder.mStartLoadTimeMills)
            )
        }
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadType.IDLE
        val listener = adHolder.mAdListener
        if (listener != null) {
            listener.onFillFailed(
                error.errorCode,
                error.errorMessage,
                adHolder.changeMillToSecond(System.currentTimeMillis() - adHolder.mStartLoadTimeMills)
            )
        }
    }

    override fun onAdInfoChanged(info: LevelPlayAdInfo) {
    }

    /**
     * In this callback the error comes before the info, which is the reverse of the banner
     * listener's order.
     */
    override fun onAdDisplayFailed(error: LevelPlayAdError, info: LevelPlayAdInfo) {
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadType.IDLE
        val listener = adHolder.mAdListener
        if (listener != null) {
            // The failure carries code 10000001 with a message built from the ad unit id, the
            // error code and the error message.
            listener.onShowFailed(
                adHolder.mAdScene,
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

    override fun onAdDisplayed(info: LevelPlayAdInfo) {
        val impressionData = adHolder.mImpressionData
        // The matched impression's revenue takes priority, and the event's revenue is used when
        // there is no matched impression or its revenue is null.
        adHolder.mAdShowRevenue = impressionData?.revenue ?: info.revenue

        // The timeout is stopped here too, as it is on close and display failure.
        adHolder.stopAdLoadTimeOut()

        val listener = adHolder.mAdListener
        if (listener != null) {
            listener.onShow(
                adHolder.mAdScene,
                info.adNetwork,
                adHolder.mAdShowRevenue
            )
        }
    }

    override fun onAdClicked(info: LevelPlayAdInfo) {
        val listener = adHolder.mAdListener
        if (listener != null) {
            listener.onClick(
                adHolder.mAdScene,
                info.adNetwork,
                adHolder.mAdShowRevenue
            )
        }
    }

    override fun onAdClosed(info: LevelPlayAdInfo) {
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadType.IDLE
        val listener = adHolder.mAdListener
        if (listener != null) {
            // A closed interstitial reports true as the second argument, while the banner's
            // leave-application close reports false.
            listener.onClose(adHolder.mAdScene, true)
        }
    }
}
