/*
 * Acts as a function from an optional ad slot to true. A present slot is shown for the scene
 * through an InterstitialListener. A missing slot becomes an error chosen by the SDK init state;
 * the error goes to the external listener when shouldNotify is set, is tracked, and is followed by
 * an interstitial fill check.
 */
package app.ads

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState
import ad.callbacks.AdSlot
import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker

/**
 * Callback for interstitial ad show.
 * @param scene Ad scene
 * @param shouldNotify Whether to notify external SDK listener
 */
class InterstitialShowCallback(
    private val scene: String,
    private val shouldNotify: Boolean
) : (AdSlot?) -> Boolean {

    override fun invoke(ad: AdSlot?): Boolean {
        if (ad != null) {
            ad.showAd(scene, InterstitialListener(shouldNotify))
        } else {
            // Each init state maps to its own error code. Only FAIL builds a new error, formatting
            // the template message with AdManager.mSdkInitFailMsg.
            val errorCode = when (AdManager.mSdkInitState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(10000017)
                SdkInitState.FAIL -> {
                    val error = AdErrorCode.fromCode(10000018)
                    AdErrorCode(
                        10000018,
                        String.format(error.message, AdManager.mSdkInitFailMsg)
                    )
                }
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }
            if (shouldNotify) MediationSdk.mEvlaLinSdkListener?.onInterstitialShowFail(
                scene,
                errorCode
            )
            AnalyticsTracker.trackSdkAdShowFail(
                scene,
                AdType.INSERT.typeName,
                errorCode.code,
                errorCode.message
            )
            // Only a scene equal to the decrypted name clears the session's inter-play-time check
            // flag.
            if (scene == StringDecryptor.decrypt("", "")) {
                GameSession.isCheckingSceneInterPlayTime = false
            }
            AdEngineManager.checkAdFill(AdType.INSERT.typeName)
        }
        // Both paths return true, so the result does not signal whether the ad was shown.
        return true
    }
}
