/*
 * Odeeo AdListener for a rewarded audio icon ad that reports directly to its AdSlotListener. It
 * follows the rewarded banner listener's cycle: onShow sets hasAudioPlaying and clears
 * owner.rewarded, onImpression stores the data, onReward marks the reward and reports onCompleted,
 * and onClose clears the flag and reports the reward state; popup events are only logged.
 */
package ads.listener

import StringCrypt.StringDecryptor
import ad.callbacks.AdSlotListener
import app.ads.AdManager
import app.ads.DecryptLogger
import app.util.AppLogger
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData

class RewardedAudioIconAdListener(val adListener: AdSlotListener?, val owner: RewardedAudioIconAd) : AdListener {
    override fun onClick() {
       adListener?.onClick(owner.mAdScene, StringDecryptor.decrypt("", ""),0.0)
    }

    override fun onMute(isMuted: Boolean) {
        AppLogger.log("${owner.adType}${StringDecryptor.decrypt("", "")}${isMuted}")
    }

    override fun onReward(reward: Float) {
        AppLogger.log("${owner.adType}${StringDecryptor.decrypt("", "")}${reward}")
        owner.rewarded = true
        // The ecpm comes from the impression stored by onImpression, or is 0.0 when none arrived
        // before the reward.
        adListener?.onCompleted(owner.mAdScene, StringDecryptor.decrypt("", ""),owner.impressionData?.payableAmount ?: 0.0)
    }

    override fun onRewardedPopupAppear() {
        DecryptLogger.logDecrypted("","",StringBuilder().append(owner.adType))
    }

    override fun onRewardedPopupClosed(closeReason: AdUnit.CloseReason) {
        DecryptLogger.logDecrypted("","",StringBuilder().append(owner.adType))
    }

    override fun onImpression(impressionData: ImpressionData) {
       AppLogger.log("${StringDecryptor.decrypt("", "")}${impressionData}")
        owner.impressionData = impressionData
    }

    override fun onAvailabilityChanged(isAvailable: Boolean, adData: AdData) {
        if(isAvailable){
            adListener?.onFill(StringDecryptor.decrypt("", ""),0)
        }
    }

    override fun onShowFailed(placement: String?, errorShowReason: AdUnit.ErrorShowReason, error: String?) {
        AppLogger.log(StringDecryptor.decrypt("", ""))
        // Every show failure uses code 10000001, with the reason's ordinal and the error text in
        // the message; a null error is written as null.
        adListener?.onShowFailed(owner.mAdScene,AdErrorCode.create(10000001,"${StringDecryptor.decrypt("", "")}${errorShowReason.ordinal}${StringDecryptor.decrypt("", "")}${error}"))
    }

    override fun onShow() {
        AdManager.getInstance().hasAudioPlaying = true
        // Clearing rewarded at each show keeps a reward from an earlier show out of this show's
        // close.
        owner.rewarded = false
        adListener?.onShow(owner.mAdScene, StringDecryptor.decrypt("", ""),0.0)
    }

    override fun onClose(reason: AdUnit.CloseReason) {
        AdManager.getInstance().hasAudioPlaying = false
        adListener?.onClose(owner.mAdScene,owner.rewarded)
    }

    override fun onPause(pauseReason: AdUnit.StateChangeReason) {
    }

    override fun onResume(resumeReason: AdUnit.StateChangeReason) {
    }
}
