/*
 * Callback that receives a possibly missing ad slot for a scene. With a slot, it shows the ad with
 * a listener that ignores all events. Without one, it logs an error and reports a show failure to
 * analytics, with a code and message chosen from the SDK init state.
 */
package app.ads

import ad.callbacks.AdSlot
import app.util.AnalyticsTracker
import app.util.AppLogger
import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState

internal class ShowAdAction(val scene: String) : (AdSlot?) -> Boolean {
    override fun invoke(adSlot: AdSlot?): Boolean {
        if (adSlot != null) {
            adSlot.showAd(scene, NoOpAdListener())
        } else {
            AppLogger.logE(e())
            // NONE, FAIL and SUCCESS each map to their own error code; only FAIL formats the
            // message template with the stored init failure message.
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

                // The SDK is initialised, yet no slot is available, so this case still counts as a
                // failure.
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }.apply {
                AnalyticsTracker.trackSdkAdShowFail(
                    scene,
                    AdType.INSERT.typeName,
                    code,
                    message
                )
            }
        }
        return true
    }
}

private fun e(): String = StringDecryptor.decrypt(e1, k)

private const val e1: String = ""
private const val k: String = ""
