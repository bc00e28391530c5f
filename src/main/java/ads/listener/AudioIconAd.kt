/*
 * Wraps an Odeeo audio icon placement behind the BaseAd contract. load creates the AdUnit on the
 * activity from MediationSdk and routes SDK events to an AudioIconAdListener given the slot
 * listener and this ad. show places the icon from settings shared in AdManager: a position per ad
 * type, x and y offsets, and a size. It does nothing until the unit reports an ad available.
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

class AudioIconAd : BaseAd() {
    private var adUnit:AdUnit ?= null
    override fun getAdType(): AdType {
        return AdType.AUDIO_ICON
    }

    override fun isReady(): Boolean {
        // False until load has created a unit and the SDK has an ad for it.
        return adUnit?.isAdAvailable()?:false
    }

    override fun reLoadAd() {
    }

    override fun load(adPositionId: String, listener: AdSlotListener?) {
        // An empty id returns with no callback and leaves earlier state in place.
        if (TextUtils.isEmpty(adPositionId)){
            return
        }
        mAdPosition = adPositionId
        mAdListener = listener
        val activity = MediationSdk.activityRef.get()
        if (activity != null) {
            adUnit = AdUnit(activity, AdUnit.PlacementType.AudioIconAd, AudioIconAdListener(listener,this), adPositionId)
            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // onLoad means the request was sent, not that an ad was filled.
            mAdListener?.onLoad()
        } else {
            stopAdLoadTimeOut()
            stopAdLoadTimeOut()
            // Without an activity the failure is reported at once with the code and message
            // AdErrorCode maps from 30000001.
            val failed = AdErrorCode.fromCode(30000001)
            mAdListener?.onFillFailed(failed.code, failed.message, 0)
        }
    }
    override fun show() {
        if(adUnit?.isAdAvailable() == true){
            val manager = AdManager
            val map = manager.audioPosMap
            var postion = map.get(getAdType().typeName)
            // Falls back to BottomRight when no position is stored for this type's name; a stored
            // value must be an IconPosition or the cast below throws.
            postion?: kotlin.run {
                postion = AdPosition.IconPosition.BottomRight
            }
            // Offsets and size are read from AdManager at each show, so changing them affects the
            // next show.
            adUnit?.setIconPosition(postion as AdPosition.IconPosition,manager.audioXOffset,manager.audioYOffset)
            adUnit?.setIconSize(manager.audioSize)
            adUnit?.showAd()
        }
    }

    override fun destroy() {
    }
}
