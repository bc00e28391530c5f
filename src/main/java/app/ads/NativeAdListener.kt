package app.ads

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import ad.callbacks.AdCallback

/**
 * Listener for native ad show events.
 * @param shouldNotify Whether to notify external SDK listener
 */
class NativeAdListener(shouldNotify: Boolean) : AdCallback {
    private val shouldNotify = shouldNotify
    override fun onAdShow(scene: String) {
        if (shouldNotify) MediationSdk.mEvlaLinSdkListener?.onNativeShow(scene)
    }
    override fun onAdClose(scene: String, isAutoClose: Boolean) {
        if (shouldNotify) MediationSdk.mEvlaLinSdkListener?.onNativeRemoved(scene)
    }
    override fun onAdShowFail(scene: String, it: AdErrorCode) {
        if (shouldNotify) MediationSdk.mEvlaLinSdkListener?.onNativeShowFail(scene, it)
    }
}
