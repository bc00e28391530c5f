/*
 * Rewarded audio banner slot built on an Odeeo AdUnit. Load creates a unit tied to the current
 * activity with a RewardedAudioBannerAdListener and starts a standard request. Show places the
 * banner and displays it only when the unit has an ad available. Readiness comes only from the
 * unit, and show does nothing until a load has created one.
 */
package ads.listener

import ad.callbacks.AdSlotListener
import ad.callbacks.BaseAd
import app.ads.AdManager
import app.ads.AdType
import app.ads.MediationSdk
import android.app.Activity
import android.text.TextUtils
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.ImpressionData

class RewardedAudioBannerAd: BaseAd() {
    var adUnit: AdUnit? = null
    var rewarded: Boolean = false
    var impressionData:ImpressionData? = null
    override fun getAdType(): AdType = AdType.AUDIO_REWARDED_BANNER

    override fun isReady(): Boolean {
        return adUnit?.isAdAvailable() == true
    }

    override fun load(AdPosition: String, listener: AdSlotListener?) {
        // An empty position returns before the listener is stored, so nothing is reported.
        if (TextUtils.isEmpty(AdPosition)) return
        mAdPosition = AdPosition
        mAdListener = listener

        // Without a live activity, no unit is made and fill failure 30000001 is reported with zero
        // elapsed time.
        val activity: Activity? = MediationSdk.getInstance().activityRef.get()
        if (activity != null) {
            // Each load replaces any earlier unit.
            adUnit = AdUnit(activity,AdUnit.PlacementType.RewardedAudioBannerAd, RewardedAudioBannerAdListener(listener,this), AdPosition)
            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // onLoad fires as soon as the request starts, before the SDK answers.
            mAdListener?.onLoad()
        } else {
            stopAdLoadTimeOut()
            stopAdLoadTimeOut()
            val adError: AdErrorCode = AdErrorCode.fromCode(30000001)
            mAdListener?.onFillFailed(adError.code, adError.message, 0)
        }
    }

    override fun show() {
        val adUnit1: AdUnit = adUnit ?: return
        if (adUnit1.isAdAvailable()) {
            val adManager: AdManager = AdManager.getInstance()
            // The position is looked up by type name and defaults to BottomCenter; a stored entry
            // must be a BannerPosition for the cast below.
            var adPosition = adManager.audioPosMap.get(adType.typeName)
            if(adPosition==null)adPosition=AdPosition.BannerPosition.BottomCenter
            adUnit?.setBannerPosition(adPosition as AdPosition.BannerPosition)
            adUnit?.showAd()
        }
    }

    override fun destroy() {
    }

    override fun reLoadAd() {
    }
}
