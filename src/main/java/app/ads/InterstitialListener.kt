/*
 * Relays interstitial show, show-failure and close events to the mediation singleton's listener
 * when notifyListener is true; the close event drops the clickAd flag.
 */
package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.enums.AdErrorCode

// 广告状态监听
class InterstitialListener(private val notifyListener: Boolean) : AdCallback {
        /**
         * A null mediation listener makes each call a no-op.
         */
        override fun onAdShow(unit: String) {
            if (notifyListener)MediationSdk.instance.mEvlaLinSdkListener?.onInterstitialShow(unit)
        }
        override fun onAdShowFail(unit: String, code: AdErrorCode) {
            if (notifyListener)MediationSdk.instance.mEvlaLinSdkListener?.onInterstitialShowFail(unit, code)
        }
        override fun onAdClose(unit: String, clickAd: Boolean) {
            if (notifyListener)MediationSdk.instance.mEvlaLinSdkListener?.onInterstitialClose(unit)
        }
    }
