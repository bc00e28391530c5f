/*
 * Wraps a LevelPlayRewardedAd that is recreated on every load. load rejects an empty position and
 * concurrent calls, starts the timeout, marks LOADING and checks for an activity before moving to
 * the UI thread. On that thread a new ad object is created, given a LevelPlayRewardForwarder and
 * loaded. isReady asks the ad object itself and records LOADED, and show displays the ad only when
 * it is ready and an activity exists.
 */
package ads.levelplay

import StringCrypt.StringDecryptor

import app.ads.AdType
import app.ads.MediationSdk
import app.util.AppLogger
import app.util.ThreadUtils

import ad.callbacks.AdEventListener
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.BaseRewardedAd

import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class RewardedAdController : BaseRewardedAd() {
    /**
     * Assigned only by this class, once per load. Each load replaces the reference to the previous
     * ad object.
     */
    var rewardedAd: LevelPlayRewardedAd? = null
        private set
    var loadInProgress = false

    var mImpressionData: LevelPlayImpressionData? = null
    var mAuctionId: String? = null

    private val impressionListener = ImpressionDataRelay(this)

    val mImpressionDataListener: LevelPlayImpressionDataListener
        get() = impressionListener

    override fun getAdType(): AdType = AdType.REWARD

    override fun isReady(): Boolean {
        // Readiness comes from the ad object, not from mAdLoadType. A null ad counts as not ready.
        val ready = rewardedAd?.isAdReady() == true
        if (ready) mAdLoadType = AdLoadType.LOADED
        return ready
    }

    override fun load(position: String, listener: AdSlotListener?) {
        mAdPosition = position
        mAdListener = listener
        if (mAdPosition?.isEmpty() == true) {
            AppLogger.logE(StringDecryptor.decrypt("", ""))
            return
        }
        if (mAdLoadType == AdLoadType.LOADING) {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            return
        }
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        // Unlike the banner, a missing activity is caught before dispatch. The timeout is stopped,
        // the state becomes FAILED so the next load passes the LOADING guard, and onFillFailed
        // receives code 30000001.
        if (MediationSdk.instance.activityRef.get() == null) {
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadType.FAILED
            val err = AdErrorCode.fromCode(30000001)
            (mAdListener as AdEventListener?)?.onFillFailed(err.code, err.message, 0)
            return
        }
        ThreadUtils.runOnUIThread { loadRewardedAd(this, position) }
    }

    override fun reLoadAd() {
        val position = mAdPosition ?: return
        load(position, mAdListener)
    }

    override fun show() {
        // If the ad is ready but the activity is gone, nothing is shown and no failure is
        // reported.
        if (isReady()) {
            val activity = MediationSdk.instance.activityRef.get()
            if (activity != null) {
                rewardedAd?.showAd(activity)
            }
        } else {
            (mAdListener as AdEventListener?)?.onShowFailed(mAdScene, AdErrorCode.fromCode(10000003))
        }
    }

    /**
     * Only stops impression data from reaching this controller; rewardedAd itself is left in
     * place.
     */
    override fun destroy() = LevelPlay.removeImpressionDataListener(impressionListener)

    companion object {
        private fun loadRewardedAd(controller: RewardedAdController, placementName: String) {
            // Removing before adding keeps a single registration across repeated loads.
            LevelPlay.removeImpressionDataListener(controller.impressionListener)
            LevelPlay.addImpressionDataListener(controller.impressionListener)
            controller.rewardedAd = LevelPlayRewardedAd(placementName)
            controller.rewardedAd?.setListener(LevelPlayRewardForwarder(controller))
            controller.rewardedAd?.loadAd()
            (controller.mAdListener as AdEventListener?)?.onLoad()
        }
    }

}
