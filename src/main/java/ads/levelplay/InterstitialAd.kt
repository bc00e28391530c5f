/*
 * Drives a LevelPlay interstitial through load, readiness check, show, reload and destroy, keeping
 * its state in fields inherited from BaseAdController. load validates the position, guards against
 * overlapping loads, starts a timeout and then builds a new LevelPlayInterstitialAd on the UI
 * thread through startLoad. startLoad also registers an impression listener, which destroy
 * removes. The auction id and impression data are exposed through properties so other objects can
 * read and set them.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.BaseAdController
import android.app.Activity
import app.ads.AdType
import app.ads.MediationSdk
import app.util.Logger2
import app.util.ThreadUtils
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class InterstitialAd : BaseAdController() {
    private var interstitialAd: LevelPlayInterstitialAd? = null
    private var auctionId: String? = null
    private var impressionData: LevelPlayImpressionData? = null
    
    /**
     * Registered with LevelPlay in startLoad and unregistered in destroy, so one instance is
     * reused across every load.
     */
    private val impressionDataListener: InterstitialImpressionMatcher =
        InterstitialImpressionMatcher(this)
    
    var mAuctionId: String?
        get() = auctionId
        set(value) {
            auctionId = value
        }
    
    var mImpressionData: LevelPlayImpressionData?
        get() = impressionData
        set(value) {
            impressionData = value
        }
    
    val mImpressionDataListener: LevelPlayImpressionDataListener
        get() = impressionDataListener
    
    override fun getAdType(): AdType = AdType.INSERT
    
    override fun isReady(): Boolean {
        // With no ad built yet this reports false; a true result also marks the load state READY
        // as a side effect.
        val ready = interstitialAd?.isAdReady ?: false
        if (ready) {
            mAdLoadType = AdLoadType.READY
        }
        return ready
    }
    
    override fun load(adPosition: String, adListener: AdSlotListener?) {
        mAdPosition = adPosition
        mAdListener = adListener

        // mAdPosition and mAdListener are already stored when an empty position aborts, so a later
        // reLoadAd would retry with the same empty position.
        if (mAdPosition != null && mAdPosition!!.isEmpty()) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }

        // A second call while a load is in flight is dropped rather than queued.
        if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        // The timeout starts before the activity check, which is why the no-activity branch must
        // stop it and return the state to IDLE.
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()

        val activity: Activity? = MediationSdk.activityRef.get()
        if (activity == null) {
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadType.IDLE
            val errorCode = AdErrorCode.fromCode(30000001)
            mAdListener?.onFillFailed(errorCode.code, errorCode.message, 0)
        } else {
            // The ad is created asynchronously, so onLoad fires before the LevelPlay load has
            // finished.
            ThreadUtils.runOnUIThread {
                startLoad(this, adPosition)
            }
            mAdListener?.onLoad()
        }
    }
    
    override fun show() {
        if (isReady()) {
            val activity: Activity? = MediationSdk.activityRef.get()
            // A missing activity ends show silently, with no failure callback.
            if (activity == null) {
                return
            }
            interstitialAd?.showAd(activity)
        } else {
            mAdListener?.onShowFailed(
                mAdScene, 
                AdErrorCode.fromCode(10000003)
            )
        }
    }
    
    override fun reLoadAd() {
        // Reloads only if a position was stored by an earlier load.
        mAdPosition?.let { position ->
            load(position, mAdListener)
        }
    }
    
    override fun destroy() {
        // The current ad object and auction id are left in place.
        LevelPlay.removeImpressionDataListener(impressionDataListener)
        mAdLoadType = AdLoadType.NONE
    }
    
    companion object {
        fun startLoad(interstitialAd: InterstitialAd, adPosition: String) {
            // Removing before adding means repeated loads register the shared listener afresh
            // rather than adding it again on top.
            LevelPlay.removeImpressionDataListener(interstitialAd.mImpressionDataListener)
            LevelPlay.addImpressionDataListener(interstitialAd.mImpressionDataListener)
            
            // Each load replaces the previous ad object.
            val ad = LevelPlayInterstitialAd(adPosition)
            interstitialAd.interstitialAd = ad
            ad.setListener(InterstitialAdListener(interstitialAd))
            ad.loadAd()
        }
    }
}
