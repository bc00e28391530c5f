/*
 * Forwards banner show, close and show-failure events to the SDK's client listener, but only when
 * constructed with isShowByClient true; otherwise every event is dropped.
 */
package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class BannerEventListener(isShowByClient: Boolean) : AdCallback {
    private val showByClient = isShowByClient
    /**
     * A null client listener makes each forward a no-op.
     */
    override fun onAdShow(adPosition: String) {
        if (showByClient) {
            MediationSdk.instance.mEvlaLinSdkListener?.onBannerShow(adPosition)
        }
    }

    override fun onAdClose(adPosition: String, startBannerNow: Boolean) {
        if (showByClient) {
            MediationSdk.instance.mEvlaLinSdkListener?.onBannerRemoved(adPosition)
        }
    }

    override fun onAdShowFail(adPosition: String, error: AdErrorCode) {
        if (showByClient) {
            MediationSdk.instance.mEvlaLinSdkListener?.onBannerShowFail(adPosition, error)
        }
    }
}
