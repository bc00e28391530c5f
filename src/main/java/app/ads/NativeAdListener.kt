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
        if (shouldNotify) SdkManager.mEvlaLinSdkListener?.onNativeShow(scene)
    }
    override fun onAdClose(scene: String, isAutoClose: Boolean) {
        if (shouldNotify) SdkManager.mEvlaLinSdkListener?.onNativeRemoved(scene)
    }
    override fun onAdShowFail(scene: String, it: AdErrorCode) {
        if (shouldNotify) SdkManager.mEvlaLinSdkListener?.onNativeShowFail(scene, it)
    }
}
