/*
 * Reward-ad callback that, for show, close and show failure, first hides the loading dialog and
 * then forwards the event to the SDK listener when one is set.
 */
package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class RewardAdListener : AdCallback {
    override fun onAdShow(adId: String) {
        MediationSdk.hideLoadingDialog()
        MediationSdk.mEvlaLinSdkListener?.onRewardVideoShow(adId)
    }

    override fun onAdClose(adId: String, adImpression: Boolean) {
        MediationSdk.hideLoadingDialog()
        MediationSdk.mEvlaLinSdkListener?.onRewardVideoClose(adId, adImpression)
    }

    override fun onAdShowFail(adId: String, error: AdErrorCode) {
        MediationSdk.hideLoadingDialog()
        MediationSdk.mEvlaLinSdkListener?.onRewardVideoShowFail(adId, error)
    }
}
