/*
 * Relays banner show, show-failure and close callbacks to the mediation singleton's listener only
 * when notifyListener is true; onAdClose maps to onBannerRemoved and ignores clickAd.
 */
package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.enums.AdErrorCode

/**
 * If notifyListener is false, no event reaches the listener.
 */
class BannerListenerE(private val notifyListener: Boolean) : AdCallback {
        override fun onAdShow(unit: String) {
            if (notifyListener) {
                MediationSdk.instance.mEvlaLinSdkListener?.onBannerShow(unit)
            }
        }
        override fun onAdShowFail(unit: String, code: AdErrorCode) {
            if (notifyListener) {
                MediationSdk.instance.mEvlaLinSdkListener?.onBannerShowFail(unit, code)
            }
        }
        override fun onAdClose(unit: String, clickAd: Boolean) {
            if (notifyListener) {
                MediationSdk.instance.mEvlaLinSdkListener?.onBannerRemoved(unit)
            }
        }
    }
