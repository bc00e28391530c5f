/*
 * Odeeo AdListener for an audio banner that relays events to its slot by casting callback to
 * AdEventListener, so callback must be null or an AdEventListener. Availability becomes onFill
 * with price 0, both onShow and onImpression report onShow (first with ecpm 0.0, then with the
 * impression's payableAmount), a close always reports true, and a show failure becomes error
 * 10000001. AdManager.instance.hasAudioPlaying is set on show and cleared before the close is
 * relayed.
 */
package ads.listener

import app.ads.AdManager
import app.ads.DecryptLogger
import app.ads.StringResolver
import ad.callbacks.AdEventListener
import ad.callbacks.AdSlotListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData
import StringCrypt.StringDecryptor
import app.util.AppLogger

class AudioBannerAdListener(
    private val callback: AdSlotListener?,
    private val adInfo: AudioBannerAd
) : AdListener {

    override fun onResume(reason: AdUnit.StateChangeReason) {}

    override fun onShow() {
        AdManager.instance.hasAudioPlaying = true
        (callback as AdEventListener?)?.onShow(adInfo.mAdScene, StringDecryptor.decrypt("", ""), 0.0)
    }

    override fun onReward(data: Float) {
        // Reward amounts are only logged; this banner keeps no reward flag.
        AppLogger.log( "${adInfo.adType}${StringDecryptor.decrypt("", "")}$data")
    }

    override fun onRewardedPopupClosed(reason: AdUnit.CloseReason) {
        DecryptLogger.logDecrypted("", "", StringBuilder().append(adInfo.adType))
    }

    override fun onRewardedPopupAppear() {
        DecryptLogger.logDecrypted("", "", StringBuilder().append(adInfo.adType))
    }

    override fun onPause(reason: AdUnit.StateChangeReason) {}

    override fun onMute(data: Boolean) {
        AppLogger.log( "${adInfo.adType}${StringDecryptor.decrypt("", "")}$data")
    }

    override fun onImpression(data: ImpressionData) {
        AppLogger.log( "${StringDecryptor.decrypt("", "")}$data")
        (callback as AdEventListener?)?.onShow(adInfo.mAdScene, StringDecryptor.decrypt("", ""), data.payableAmount)

    }

    override fun onClose(reason: AdUnit.CloseReason) {
        AdManager.instance.hasAudioPlaying = false
        (callback as AdEventListener?)?.onClose(adInfo.mAdScene, true)

    }

    override fun onClick() {
        (callback as AdEventListener?)?.onClick(adInfo.mAdScene, StringDecryptor.decrypt("", ""), 0.0)


    }

    override fun onAvailabilityChanged(available: Boolean, data: AdData) {

        // Only a change to available is relayed; losing availability is ignored.
        if (available) {
            (callback as AdEventListener?)?.onFill(StringDecryptor.decrypt("", ""), 0)
        }
    }

    override fun onShowFailed(adScene: String?, reason: AdUnit.ErrorShowReason, adapter: String?) {
        // The failure text joins reason.ordinal and the adapter name between two StringDecryptor
        // strings; a null adapter is written as null.
        StringResolver.resolveString("", "", adScene.orEmpty(), "", "")
        (callback as AdEventListener?)?.onShowFailed(
            adInfo.mAdScene,
            AdErrorCode.create(
                10000001,
                "${StringDecryptor.decrypt("", "")}${reason.ordinal}${StringDecryptor.decrypt("", "")}${adapter}"
            )
        )


    }


}
