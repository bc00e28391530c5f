/*
 * Turns native ad SDK load, impression and click events into updates of the shared
 * NativeAdController and calls to the optional slot listener. A successful load stores the ad and
 * its auction id, clears old impression data and shows at once if a reload was pending. A failed
 * load hides the native view. An impression takes its revenue from matched impression data before
 * the ad info, reports it and restarts the load timeout.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import app.util.Logger2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError

class NativeAdCallbackAdapter(
    private val callback: AdSlotListener?,
    private val adState: NativeAdController,
) : LevelPlayNativeAdListener {

    override fun onAdLoaded(ad: LevelPlayNativeAd?, info: AdInfo?) {
        adState.mAuctionId = info?.auctionId
        // Clearing this stops a previous auction's impression data from supplying the revenue in
        // onAdImpression for the newly loaded ad.
        adState.mImpressionData = null
        adState.showInProgress = false
        adState.readyNativeAd = ad
        adState.stopAdLoadTimeOut()
        adState.mAdLoadType = AdLoadType.LOADED
        // A missing revenue counts as 0.0, so it can take part in the zero check below.
        val revenue = info?.revenue ?: 0.0
        // A zero revenue from this particular network is replaced by 0.1
        adState.mAdFillRevenue =
            if (StringDecryptor.decrypt("", "") == info?.adNetwork && 0.0 == revenue) 0.1
            else revenue
        // The fill time runs from mStartLoadTimeMills to now and is converted by
        // changeMillToSecond.
        callback?.onFill(
            info?.adNetwork ?: StringDecryptor.decrypt("", ""),
            adState.changeMillToSecond(System.currentTimeMillis() - adState.mStartLoadTimeMills)
        )
        // The flag is cleared before show() so that a later load does not trigger a second show.
        if (adState.reloadPending) {
            adState.reloadPending = false
            adState.show()
        }
    }

    override fun onAdLoadFailed(ad: LevelPlayNativeAd?, e: IronSourceError?) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        adState.stopAdLoadTimeOut()
        adState.mAdLoadType = AdLoadType.FAILED
        // A null error is reported with code 0.
        val errorCode = e?.errorCode ?: 0
        adState.hideNative(false, null)
        callback?.onFillFailed(
            errorCode,
            e?.errorMessage ?: StringDecryptor.decrypt("", ""),
            adState.changeMillToSecond(System.currentTimeMillis() - adState.mStartLoadTimeMills)
        )
    }

    override fun onAdImpression(ad: LevelPlayNativeAd?, info: AdInfo?) {
        // Prefer the revenue from the matching impression data, then the ad info
        adState.mAdShowRevenue =
            adState.mImpressionData?.revenue ?: info?.revenue ?: 0.0
        callback?.onShow(
            adState.mAdScene,
            info?.adNetwork ?: StringDecryptor.decrypt("", ""),
            adState.mAdShowRevenue
        )
        // Logging, revenue tracking and restarting the load timeout happen only when the SDK
        // supplies ad info.
        if (null != info) {
            // The logged revenue is multiplied by 1000, so 0.002 is logged as 2.0.
            Logger2.log(
                StringDecryptor.decrypt("", "")
                        + info.adUnit + StringDecryptor.decrypt("", "")
                        + info.instanceName + StringDecryptor.decrypt("", "")
                        + info.adNetwork + StringDecryptor.decrypt("", "")
                        + (info.revenue ?: 0.0) * 1000 + StringDecryptor.decrypt("", "")
                        + info
            )
            LevelPlayAdNetwork.instance.trackAdRevenue(
                info.adNetwork ?: StringDecryptor.decrypt("", ""),
                info.revenue ?: 0.0,
                info.adUnit ?: StringDecryptor.decrypt("", ""),
                info.instanceName ?: StringDecryptor.decrypt("", ""),
                info.instanceName
            )
            adState.startLoadTimeout()
        }
    }

    override fun onAdClicked(ad: LevelPlayNativeAd?, info: AdInfo?) {
        // A click reports the revenue stored at the last impression, not the revenue of this
        // click's info.
        callback?.onClick(
            adState.mAdScene,
            info?.adNetwork ?: StringDecryptor.decrypt("", ""),
            adState.mAdShowRevenue
        )
    }
}
