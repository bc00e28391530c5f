/*
 * Turns the ad SDK's callbacks for one AdSlot into updates of that slot's state, reloads, counters
 * saved in MmkvStore and analytics events. A fill records the network and load time, resets
 * retryCount and hands an AdItem to the pending fill callback. A show drops that fill callback,
 * marks the ad as showing and, for full-screen types, hides the loading dialog and raises
 * AdManager's hasFullAdShowing flag, which the close handler lowers again before it reloads. Fill
 * and show failures may call retryLoad, and every handler ends by sending an analytics event.
 */
package ad.callbacks

import StringCrypt.StringDecryptor
import app.ads.AdItem
import app.ads.AdManager
import app.ads.AdType
import app.ads.GameSession
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import app.util.MmkvStore
import app.util.Logger2
import android.text.TextUtils
import com.evlaLin.mediation.sdk.enums.AdErrorCode

/**
 * 广告事件监听器
 */
class AdEventListener(val adSlot: AdSlot) : AdSlotListener {
    /**
     * Called when the SDK fills the slot; price goes to logs and analytics, while the AdItem
     * carries the ad object's fill revenue instead.
     */
    override fun onFill(network: String, price: Int) {
        Logger2.log(
            adSlot.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + adSlot.adObject?.mAdFillRevenue + StringDecryptor.decrypt(
                "",
                ""
            ) + price + StringDecryptor.decrypt("", "")
        )
        adSlot.mFillNetwork = network
        // Load time and the showing flag are reset so the slot looks like a fresh, unshown fill.
        adSlot.loadTime = System.currentTimeMillis()
        if (adSlot.adObject != null) {
            adSlot.adObject!!.mIsAdShowing = false
        }
        // Zeroing retryCount here means a later failure starts its retries from a clean count.
        adSlot.retryCount = 0
        if (adSlot.mFillCallback != null) {
            // Revenue becomes 0.0 when the ad object or its revenue is null.
            adSlot.mFillCallback!!.onSuccess(AdItem(adSlot.adObject?.mAdFillRevenue ?: 0.0, adSlot.adConfig.adPosition), adSlot)
        }
        AnalyticsTracker.trackSdkAdFillSuccess(
            adSlot.adConfig.type.typeName,
            adSlot.adConfig.adPosition,
            network,
            price
        )
    }

    override fun onLoad() {
        Logger2.log(adSlot.adInfoTag + StringDecryptor.decrypt("", ""))
        AnalyticsTracker.trackSdkAdFillRequest(
            adSlot.adConfig.type.typeName,
            adSlot.adConfig.adPosition
        )
    }

    /**
     * Banners retry only when the slot's business matches one StringDecryptor string; every other
     * ad type retries on each fill failure. The failure is tracked in both cases.
     */
    override fun onFillFailed(time: Int, network: String, errorCode: Int) {
        Logger2.log(adSlot.adInfoTag + StringDecryptor.decrypt("", "") + time + StringDecryptor.decrypt("", "") + network + StringDecryptor.decrypt("", "") + errorCode + StringDecryptor.decrypt("", ""))
        // Clearing the network marks the slot as holding no fill.
        adSlot.mFillNetwork = ""
        if (AdType.BANNER == adSlot.adConfig.type) {
            if (StringDecryptor.decrypt(
                    "",
                    ""
                ) == adSlot.adConfig.business
            ) {
                adSlot.retryLoad()
            }
        } else {
            adSlot.retryLoad()
        }
        AnalyticsTracker.trackSdkAdFillFail(
            adSlot.adConfig.type.typeName,
            adSlot.adConfig.adPosition,
            time,
            network,
            errorCode
        )
    }

    override fun onShow(network: String, mSlotId: String, ecpm: Double) {
        Logger2.log(
            adSlot.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + mSlotId + StringDecryptor.decrypt("", "") + ecpm
        )
        adSlot.showCallback?.onAdShow(network)
        // Dropping the fill callback on show keeps a later onFill from calling a success handler
        // that has already been used.
        adSlot.mFillCallback = null
        if (adSlot.adObject != null) {
            adSlot.adObject!!.mIsAdShowing = true
        }
        val adManager = AdManager.instance
        // Only full-screen types touch the loading dialog and the hasFullAdShowing flag; onClose
        // clears the flag again.
        if (adManager.isFullAdType(adSlot.adConfig.type)) {
            MediationSdk.instance.hideLoadingDialog()
            adManager.hasFullAdShowing = true
        }
        // The key is a fixed prefix plus the scene, and Kotlin writes "null" when adObject is
        // null. The count is read with a default of 0 and stored plus one, so the first show
        // stores 1.
        val countName = StringDecryptor.decrypt("", "") + adSlot.adObject?.mAdScene
        MmkvStore.setTimesByKey(countName, MmkvStore.getTimesByKey(countName, 0) + 1)
        MmkvStore.putInt(
            StringDecryptor.decrypt("", "") + adSlot.adObject?.mAdScene,
            GameSession.instance.mCurLevel
        )
        // Timestamps are in whole seconds (millis / 1000), and the per-network int is reset to 0
        // on every show.
        MmkvStore.putLong(
            StringDecryptor.decrypt("", "") + network,
            System.currentTimeMillis() / 1000
        )
        MmkvStore.putInt(StringDecryptor.decrypt("", "") + network, 0)
        // Reward and insert ads share one timestamp key, which onClose writes as well.
        if (AdType.REWARD == adSlot.adConfig.type || AdType.INSERT == adSlot.adConfig.type) {
            MmkvStore.putLong(
                StringDecryptor.decrypt("", ""),
                System.currentTimeMillis() / 1000
            )
        }

        // Each branch scales ecpm by 1000, so 0.0025 is reported as 2.5. BANNER_ALT is reported as
        // a banner, and other types send no type-specific event.
        when (adSlot.adConfig.type) {
            AdType.REWARD -> {
                AnalyticsTracker.trackRVAdShow(network, 1000 * ecpm)
            }
            AdType.INSERT -> {
                AnalyticsTracker.trackInterAdShow(network, 1000 * ecpm)
            }
            AdType.BANNER -> {
                AnalyticsTracker.trackBannerAdShow(network, 1000 * ecpm)
            }
            AdType.SPLASH -> {
                AnalyticsTracker.trackSplashAdShow(network, 1000 * ecpm)
            }
            AdType.NATIVE -> {
                AnalyticsTracker.trackNativeAdShow(network, 1000 * ecpm)
            }
            AdType.BANNER_ALT -> {
                AnalyticsTracker.trackBannerAdShow(network, 1000 * ecpm)
            }

            else -> {

            }
        }

        AnalyticsTracker.trackSdkAdShowSuccess(
            network,
            adSlot.adConfig.type.typeName,
            adSlot.adConfig.adPosition,
            mSlotId,
            1000 * ecpm
        )
        // The counter goes up only when the slot id matches one StringDecryptor string and the
        // slot is a reward ad.
        if (StringDecryptor.decrypt(
                "",
                ""
            ) == mSlotId && AdType.REWARD == adSlot.adConfig.type
        ) {
            val videoTimes =
                MmkvStore.getTimesByKey(StringDecryptor.decrypt("", ""), 0)
            MmkvStore.setTimesByKey(StringDecryptor.decrypt("", ""), videoTimes + 1)
        }
    }

    /**
     * Forwards the failure to the show callback. Only error code 10000001 triggers retryLoad; any
     * other code is only logged and tracked.
     */
    override fun onShowFailed(network: String, errorCode: AdErrorCode) {
        Logger2.log(
            adSlot.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + errorCode.code + StringDecryptor.decrypt("", "") + errorCode.message
        )
        adSlot.showCallback?.onAdShowFail(network, errorCode)
        // When the network matches one StringDecryptor string, the game session stops checking
        // scene insert play time.
        if (StringDecryptor.decrypt("", "") == network) {
            GameSession.instance.isCheckingSceneInterPlayTime = false
        }
        if (errorCode.code == 10000001) {
            adSlot.retryLoad()
        }
        AnalyticsTracker.trackSdkAdShowFail(
            network,
            adSlot.adConfig.type.typeName,
            errorCode.code,
            errorCode.message
        )
    }

    /**
     * Tracks the click with ecpm scaled by 1000. A click also raises the counter when the slot-id
     * and reward-type check below passes.
     */
    override fun onClick(network: String, mSlotId: String, ecpm: Double) {
        Logger2.log(
            adSlot.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + mSlotId + StringDecryptor.decrypt("", "") + ecpm
        )
        AnalyticsTracker.trackSdkAdShowClick(
            network,
            adSlot.adConfig.type.typeName,
            adSlot.adConfig.adPosition,
            mSlotId,
            ecpm * 1000
        )
        if (StringDecryptor.decrypt("", "") == mSlotId && AdType.REWARD == adSlot.adConfig.type
        ) {
            val videoTimes =
                MmkvStore.getTimesByKey(StringDecryptor.decrypt("", ""), 0)
            MmkvStore.setTimesByKey(StringDecryptor.decrypt("", ""), videoTimes + 1)
        }
    }

    override fun onClose(network: String, isReward: Boolean) {
        // an empty network falls back to the ad object's pending scene
        val mTempAdScene = if (TextUtils.isEmpty(network)) {
            if (adSlot.adObject != null) adSlot.adObject!!.mTempAdScene else null
        } else {
            network
        }
        Logger2.log(
            adSlot.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + mTempAdScene + StringDecryptor.decrypt(
                "",
                ""
            ) + isReward
        )
        // The showing flag is cleared before the show callback runs.
        if (adSlot.adObject != null) {
            adSlot.adObject!!.mIsAdShowing = false
        }
        // The callback gets the resolved scene, or the raw network when no scene was found.
        adSlot.showCallback?.onAdClose(mTempAdScene ?: network, isReward)
        // The slot is reloaded on every close, whether or not the reward was earned.
        adSlot.reLoadAd()
        val adManager = AdManager.instance
        if (adManager.isFullAdType(adSlot.adConfig.type)) {
            adManager.hasFullAdShowing = false
        }
        // Matches the check in onShowFailed: this scene value also stops the session's scene
        // insert play time check.
        if (mTempAdScene == StringDecryptor.decrypt("", "")) {
            GameSession.instance.isCheckingSceneInterPlayTime = false
        }
        // Saves the close time in seconds under a scene-based key; a null scene becomes the text
        // "null" in the key.
        MmkvStore.putLong(
            StringDecryptor.decrypt("", "") + mTempAdScene,
            System.currentTimeMillis() / 1000
        )
        if (AdType.REWARD == adSlot.adConfig.type || AdType.INSERT == adSlot.adConfig.type) {
            MmkvStore.putLong(
                StringDecryptor.decrypt("", ""),
                System.currentTimeMillis() / 1000
            )
        }
    }

    /**
     * Completion only sends two analytics events, both with ecpm scaled by 1000, and leaves the
     * slot state unchanged.
     */
    override fun onCompleted(network: String, mSlotId: String, ecpm: Double) {
        Logger2.log(
            adSlot.adInfoTag + StringDecryptor.decrypt(
                "",
                ""
            ) + network + StringDecryptor.decrypt(
                "",
                ""
            ) + mSlotId + StringDecryptor.decrypt("", "") + ecpm
        )
        AnalyticsTracker.trackSdkAdShowCompleted(
            network,
            adSlot.adConfig.type.typeName,
            adSlot.adConfig.adPosition,
            mSlotId,
            ecpm * 1000
        )
        AnalyticsTracker.trackAdRvCompleted(network, ecpm * 1000)
    }


}
