/*
 * Reward-ad counterpart of ShowAdAction. With a slot, it shows the ad through RewardAdListener.
 * Without one, it builds an error from the SDK init state, passes it to the SDK listener, tracks
 * the failure, hides the loading dialog and asks AdEngineManager to check reward-ad fill.
 */
package app.ads

import ad.callbacks.AdSlot
import app.util.AnalyticsTracker
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState

internal class ShowAdWithFallbackAction(val scene: String) : (AdSlot?) -> Boolean {
    override fun invoke(adSlot: AdSlot?): Boolean {
        if (adSlot != null) {
            adSlot.showAd(scene, RewardAdListener())
        } else {
            when (AdManager.mSdkInitState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(10000017)
                SdkInitState.FAIL -> AdErrorCode(
                    10000018,
                    String
                        .format(
                            AdErrorCode.fromCode(10000018).message,
                            AdManager.mSdkInitFailMsg
                        )
                )

                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }.apply {
                // The scene string is passed in the ad-id position that RewardAdListener would
                // otherwise fill.
                MediationSdk.mEvlaLinSdkListener?.onRewardVideoShowFail(scene, this)
                AnalyticsTracker.trackSdkAdShowFail(
                    scene,
                    AdType.REWARD.typeName,
                    code,
                    message
                )
                // The dialog must be hidden here, because RewardAdListener, which hides it on the
                // normal path, is never attached when no slot exists.
                MediationSdk.hideLoadingDialog()
                AdEngineManager.checkAdFill(AdType.REWARD.typeName)
            }
        }
        return true
    }
}
