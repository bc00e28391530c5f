/*
 * Turns MaxAdView callbacks for one ApplovinBannerAd into slot state changes and AdEventListener
 * events. A successful load marks the banner loaded, stops its load timeout, records the fill
 * revenue and calls show at once. A failed load or a hide resets the slot to IDLE so that load can
 * run again. Most events go to the listener captured at construction, while display failures go to
 * the banner's current mAdListener.
 */
package app.ads2

import ad.callbacks.AdEventListener
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import android.text.TextUtils
import StringCrypt.StringDecryptor
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class ApplovinBannerListener(val banner: ApplovinBannerAd, val listener: AdSlotListener?) : MaxAdViewAdListener {

    override fun onAdExpanded(maxAd: MaxAd) {}

    override fun onAdClicked(maxAd: MaxAd) {
        // Clicks report the revenue recorded by the last revenue event, not a value read from the
        // clicked ad.
        if (listener != null) (listener as AdEventListener).onClick(
            banner.mAdScene,
            maxAd.networkName,
            banner.mAdShowRevenue
        )
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        val listener2 = banner.mAdListener
        if (listener2 != null) {
            val errorCode = AdErrorCode.create(
                10000001,
                StringDecryptor.decrypt("", "") + error.code + StringDecryptor.decrypt("", "") + error.message + ""
            )
            (listener2 as AdEventListener).onShowFailed(
                banner.mAdScene,
                errorCode
            )
        }
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // Shows are reported here only once a scene is set; before that, showBannerInternal
        // reports them from lastAd.
        if (!TextUtils.isEmpty(banner.mAdScene) && listener != null) {
            (listener as AdEventListener).onShow(
                banner.mAdScene,
                maxAd.networkName,
                banner.mAdShowRevenue
            )
        }
    }

    override fun onAdHidden(maxAd: MaxAd) {
        banner.isAdLoaded = false
        banner.mAdLoadType = AdLoadType.IDLE
        if (listener != null) (listener as AdEventListener).onClose(banner.mAdScene, false)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        banner.isAdLoaded = false
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadType.IDLE
        if (listener != null) {
            (listener as AdEventListener).onFillFailed(error.code, error.message, 0)
        }
        // The start time is reset after both failure and success.
        banner.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        banner.isAdLoaded = true
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadType.LOADED
        var revenue = maxAd.revenue
        // A zero revenue from the network whose name matches the decrypted string is raised to
        // 0.1, and only for the fill figure.
        if (StringDecryptor.decrypt("", "") == maxAd.networkName && 0.0 == revenue) revenue = 0.1
        banner.mAdFillRevenue = revenue
        if (listener != null) (listener as AdEventListener).onFill(maxAd.networkName, 0)
        banner.mStartLoadTimeMills = System.currentTimeMillis()
        // Calling show straight from the load callback leaves show's scene check to decide whether
        // the banner appears now.
        banner.show()
    }

    override fun onAdCollapsed(maxAd: MaxAd) {}

}
