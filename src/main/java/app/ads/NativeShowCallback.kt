/*
 * Acts as a function that receives an optional ad slot, stores it in AdManager.nativeAd and then
 * either shows it or reports the failure. A present slot takes the position held by the shared Ref
 * and is shown with a NativeAdListener. A missing slot yields an error chosen by the SDK init
 * state; the error is sent to the external listener only when shouldNotify is set and is tracked
 * as a native show failure.
 */
package app.ads

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import ad.callbacks.AdSlot
import ad.callbacks.NativeAdBase
import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker
import app.util.Logger2
import kotlin.jvm.internal.Ref

/**
 * Callback for native ad show.
 * @param adPosition Native position ref
 * @param scene Ad scene
 * @param shouldNotify Whether to notify external SDK listener
 */
class NativeShowCallback(
    private val adPosition: Ref.ObjectRef<NativePosition>,
    private val scene: String,
    private val shouldNotify: Boolean
) : (AdSlot?) -> Boolean {

    override fun invoke(ad: AdSlot?): Boolean {
        // This runs before the null check, so a missing slot also replaces any earlier native ad
        // reference with null.
        AdManager.nativeAd = ad
        if (ad != null) {
            (ad.adObject as NativeAdBase).mNativePosition = adPosition.element
            ad.showAd(scene, NativeAdListener(shouldNotify))
        } else {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            val errorCode = when (AdManager.mSdkInitState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(10000017)
                // FAIL is the only branch that builds a new AdErrorCode, filling the template
                // message with AdManager.mSdkInitFailMsg.
                SdkInitState.FAIL -> {
                    val error = AdErrorCode.fromCode(10000018)
                    AdErrorCode(
                        10000018,
                        String.format(error.message, AdManager.mSdkInitFailMsg)
                    )
                }
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }
            if (shouldNotify) MediationSdk.mEvlaLinSdkListener?.onNativeShowFail(
                scene,
                errorCode
            )
            AnalyticsTracker.trackSdkAdShowFail(
                scene,
                AdType.NATIVE.typeName,
                errorCode.code,
                errorCode.message
            )
        }
        // Returns true whether or not an ad was shown.
        return true
    }
}
