/*
 * Turns MAX interstitial callbacks into updates on InterstitialAdAdapter and forwards each event
 * to the adapter's optional mAdListener. Most callbacks stop the load timeout and set mAdLoadType,
 * and the load results report the elapsed time since mStartLoadTimeMills as seconds.
 */
package app.ads2

import ad.callbacks.AdLoadType
import com.ads2.ads.Ids
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class InterstitialAdListener(val adapter: InterstitialAdAdapter) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        adapter.stopAdLoadTimeOut()
        adapter.mAdLoadType = AdLoadType.LOADED
        val value = ad.revenue
        // Revenue is replaced with 0.1 only when the network name matches a decoded string and the
        // reported value is exactly 0.0. A 0.0 from any other network is kept as is.
        adapter.mAdFillRevenue =
            if (Ids("APqGdJ#y").decryption() == ad.networkName && 0.0 == value) {
                0.1
            } else {
                value
            }
        adapter.mAdListener?.onFill(
            ad.networkName,
            adapter.changeMillToSecond(System.currentTimeMillis() - adapter.mStartLoadTimeMills)
        )
    }

    /**
     * Reports mAdShowRevenue, not the fill revenue set on load, and leaves the state at LOADED.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        adapter.stopAdLoadTimeOut()
        adapter.mAdListener?.onShow(
            adapter.mAdScene, ad.networkName, adapter.mAdShowRevenue
        )
    }

    override fun onAdHidden(ad: MaxAd) {
        adapter.stopAdLoadTimeOut()
        // Closing returns the state to IDLE so that a new load can start.
        adapter.mAdLoadType = AdLoadType.IDLE
        adapter.mAdListener?.onClose(adapter.mAdScene, true)
    }

    /**
     * A click neither stops the timeout nor changes the load state.
     */
    override fun onAdClicked(ad: MaxAd) {
        adapter.mAdListener?.onClick(
            adapter.mAdScene, ad.networkName, adapter.mAdShowRevenue
        )
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        adapter.stopAdLoadTimeOut()
        adapter.mAdLoadType = AdLoadType.IDLE
        adapter.mAdListener?.onFillFailed(
            error.code,
            error.message,
            adapter.changeMillToSecond(System.currentTimeMillis() - adapter.mStartLoadTimeMills)
        )
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        adapter.stopAdLoadTimeOut()
        adapter.mAdLoadType = AdLoadType.IDLE
        // Every display failure is reported under the fixed code 10000001. Its message is built
        // from the MAX error code and message, and the state goes back to IDLE.
        adapter.mAdListener?.onShowFailed(
            adapter.mAdScene,
            AdErrorCode.create(
                10000001,
                Ids("NC-opeN0OV!+utC!\$vn2ZV!8sluGtw==").decryption() + error.code + Ids(
                    "DQwIP!zn7^DvJbCc"
                ).decryption() + error.message + ""
            )
        )
    }
}
