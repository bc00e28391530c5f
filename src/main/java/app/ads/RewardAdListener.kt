package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class RewardAdListener : AdCallback {
    override fun onAdShow(adId: String) {
        SdkManager.hideLoadingDialog()
        SdkManager.mEvlaLinSdkListener?.onRewardVideoShow(adId)
    }

    override fun onAdClose(adId: String, adImpression: Boolean) {
        SdkManager.hideLoadingDialog()
        SdkManager.mEvlaLinSdkListener?.onRewardVideoClose(adId, adImpression)
    }

    override fun onAdShowFail(adId: String, error: AdErrorCode) {
        SdkManager.hideLoadingDialog()
        SdkManager.mEvlaLinSdkListener?.onRewardVideoShowFail(adId, error)
    }
}
