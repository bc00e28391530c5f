/*
 * Odeeo AdListener for an audio icon ad that forwards to the slot through a cast to
 * AdEventListener, so callback must be null or of that type. Fill is reported only when the ad
 * becomes available, with price 0; onShow reports ecpm 0.0 and onImpression reports the
 * impression's payableAmount, so one show can reach the slot twice. Failures become AdErrorCode
 * 10000001, and reward, mute and popup events are only logged.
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

class AudioIconAdListener(
    private val callback: AdSlotListener?,
    private val adInfo: AudioIconAd
) : AdListener {

    override fun onAvailabilityChanged(available: Boolean, data: AdData) {
        if (available) {
            (callback as AdEventListener?)?.onFill(StringDecryptor.decrypt("", ""), 0)
        }
    }

    /**
     * placement is passed to StringResolver only, made non-null with orEmpty; in the error text a
     * null message is written as null.
     */
    override fun onShowFailed(placement: String?, errorType: AdUnit.ErrorShowReason, message: String?) {
        StringResolver.resolveString("", "", placement.orEmpty(), "", "")
        AppLogger.log( StringDecryptor.decrypt("", ""))

        (callback as AdEventListener?)?.onShowFailed(
            adInfo.mAdScene,
            AdErrorCode.create(
                10000001,
                "${StringDecryptor.decrypt("", "")}${errorType.ordinal}${StringDecryptor.decrypt("", "")}${message}"
            )
        )
    }

    override fun onClick() {
        (callback as AdEventListener?)?.onClick(adInfo.mAdScene, StringDecryptor.decrypt("", ""), 0.0)
    }

    override fun onImpression(impressionData: ImpressionData) {
        AppLogger.log( StringDecryptor.decrypt("", "") + impressionData)
        (callback as AdEventListener?)?.onShow(adInfo.mAdScene, StringDecryptor.decrypt("", ""), impressionData.payableAmount)
    }

    override fun onReward(rewardAmount: Float) {
        AppLogger.log( "${adInfo.adType}${StringDecryptor.decrypt("", "")}" + rewardAmount)
    }

    override fun onMute(isMuted: Boolean) {
        AppLogger.log( "${adInfo.adType}${StringDecryptor.decrypt("", "")}" + isMuted)
    }

    /**
     * The slot's onClose runs before hasAudioPlaying is cleared, so it still sees audio as
     * playing; AudioBannerAdListener clears the flag first.
     */
    override fun onClose(closeReason: AdUnit.CloseReason) {
        (callback as AdEventListener?)?.onClose(adInfo.mAdScene, true)
        // Restablece el estado de audio en reproducción
        AdManager.instance.hasAudioPlaying = false
    }

    /**
     * The flag is set before onShow is relayed, so the slot already sees audio as playing.
     */
    override fun onShow() {
        // Marca el audio como reproduciéndose

        AdManager.instance.hasAudioPlaying = true
        (callback as AdEventListener?)?.onShow(adInfo.mAdScene, StringDecryptor.decrypt("", ""), 0.0)
    }

    override fun onRewardedPopupClosed(closeReason: AdUnit.CloseReason) {
        DecryptLogger.logDecrypted("", "", StringBuilder().append(adInfo.adType))
    }

    override fun onRewardedPopupAppear() {
        DecryptLogger.logDecrypted("", "", StringBuilder().append(adInfo.adType))
    }

    // 필요하지 않은 메소드는 빈 구현으로 둠
    override fun onResume(resumeReason: AdUnit.StateChangeReason) {}
    override fun onPause(pauseReason: AdUnit.StateChangeReason) {}
}
