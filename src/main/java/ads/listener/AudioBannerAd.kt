/*
 * Wraps an Odeeo audio banner placement behind the BaseAd contract. load builds an AdUnit on the
 * activity from MediationSdk and starts a standard request. SDK events go to an
 * AudioBannerAdListener that holds both the slot listener and this ad. show acts only once the
 * unit reports an ad available, and places it where AdManager.audioPosMap says for this type.
 */
package ads.listener

import ad.callbacks.AdSlotListener
import ad.callbacks.BaseAd
import android.text.TextUtils
import app.ads.AdManager
import app.ads.AdType
import app.ads.MediationSdk
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

class AudioBannerAd : BaseAd() {
    private var adUnit: AdUnit?=null
    override fun getAdType(): AdType {
        return AdType.AUDIO_BANNER
    }

    override fun isReady(): Boolean {
        // A null adUnit, when load never ran or had no activity, yields false.
        return adUnit?.isAdAvailable()?:false
    }

    override fun load(adPositionId: String, listener: AdSlotListener?) {
        // An empty id returns silently: no state is stored and no listener callback fires.
        if (TextUtils.isEmpty(adPositionId)){
            return
        }
        mAdPosition = adPositionId
        mAdListener = listener
        val activity = MediationSdk.activityRef.get()
        if (activity != null) {
            adUnit = AdUnit(activity, AdUnit.PlacementType.AudioBannerAd, AudioBannerAdListener(listener, this), adPositionId)
            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // onLoad fires as soon as the request is issued, before any SDK event reaches the
            // listener.
            mAdListener?.onLoad()
        } else {
            // With no activity the load fails at once: the timeout is stopped and onFillFailed
            // receives the code and message AdErrorCode gives for 30000001, with 0 as the last
            // argument.
            stopAdLoadTimeOut()
            val failed = AdErrorCode.fromCode(30000001)
            mAdListener?.onFillFailed(failed.code, failed.message, 0)
        }
    }

    override fun reLoadAd() {

    }

    override fun show() {
        if(adUnit?.isAdAvailable() == true){
            val map = AdManager.audioPosMap
            var postion = map.get(getAdType().typeName)
            // A missing entry for this type falls back to BottomCenter; the cast below needs any
            // stored value to be a BannerPosition.
            postion?:kotlin.run {
                postion = AdPosition.BannerPosition.BottomCenter
            }
            adUnit?.setBannerPosition(postion as AdPosition.BannerPosition)
            adUnit?.showAd()
        }
    }

    override fun destroy() {
    }
}
