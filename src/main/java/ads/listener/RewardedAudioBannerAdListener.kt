/*
 * Odeeo AdListener for a rewarded audio banner that reports straight to its AdSlotListener and
 * keeps the reward state on the ad. onShow clears ad.rewarded, onReward sets it and reports
 * onCompleted with the stored impression's payableAmount, and onClose passes the flag on, so a
 * close reflects only a reward earned during the latest show. Impressions are stored, not relayed.
 */
package ads.listener

import ad.callbacks.AdSlotListener
import app.ads.AdManager
import StringCrypt.StringDecryptor
import app.util.Logger2
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData

class RewardedAudioBannerAdListener(
    val listener:AdSlotListener?,
    val ad: RewardedAudioBannerAd
) : AdListener {

    override fun onAvailabilityChanged(available: Boolean, adData: AdData) {
        if(available){
           listener?.onFill(StringDecryptor.decrypt("", ""),0)
        }
    }
    override fun onClick() {
        listener?.onClick(ad.mAdScene, StringDecryptor.decrypt("", ""),0.0)
    }

    override fun onClose(reason: AdUnit.CloseReason) {
        AdManager.hasAudioPlaying = false
        listener?.onClose(ad.mAdScene,ad.rewarded)
    }

    override fun onImpression(impressionData: ImpressionData) {
        Logger2.log(StringDecryptor.decrypt("", "") + impressionData)
        // The impression is stored so that a later onReward can read its payableAmount.
        ad.impressionData = impressionData
    }

    override fun onMute(muted: Boolean) {
        Logger2.log(ad.getAdType().toString()
                + StringDecryptor.decrypt("", "") + muted)
    }

    override fun onReward(amount: Float) {
        Logger2.log(ad.getAdType().toString()
                + StringDecryptor.decrypt("", "") + amount)
        ad.rewarded = true
        // If no impression has arrived yet, the completion reports 0.0 as the ecpm.
        listener?.onCompleted(ad.mAdScene,StringDecryptor.decrypt("", ""),ad.impressionData?.payableAmount?: 0.0)
    }

    override fun onRewardedPopupAppear() {
        Logger2.log(ad.getAdType().toString() + StringDecryptor.decrypt("", ""))
    }

    override fun onRewardedPopupClosed(reason: AdUnit.CloseReason) {
        Logger2.log(ad.getAdType().toString() + StringDecryptor.decrypt("", ""))
    }

    override fun onShow() {
        AdManager.hasAudioPlaying = true
        ad.rewarded = false
        listener?.onShow(ad.mAdScene, StringDecryptor.decrypt("", ""),0.0)
    }

    override fun onShowFailed(placementId: String, reason: AdUnit.ErrorShowReason, message: String?) {
        // message + "" turns a null message into the text null: reason ordinal 1 with no message
        // gives a StringDecryptor string, 1, another such string, then null.
        listener?.onShowFailed(ad.mAdScene, AdErrorCode.create(
            10000001,
            StringDecryptor.decrypt("", "") +
                reason.ordinal + StringDecryptor.decrypt("", "") + message+""))
    }

    override fun onPause(reason: AdUnit.StateChangeReason) {
    }

    override fun onResume(reason: AdUnit.StateChangeReason) {
    }

}
