/*
 * Passes MAX SDK callbacks for an app-open ad on to the owning AppOpenAdAdapter. Each callback
 * except onAdClicked first stops the adapter's load timeout. Loading, closing and display failures
 * then move mAdLoadType to LOADED or IDLE. Every callback reports to mAdListener only when one is
 * set. Load results report the time since mStartLoadTimeMills, converted by changeMillToSecond.
 * Show and click events report the adapter's mAdScene and mAdShowRevenue.
 */
package app.ads2

import ad.callbacks.AdLoadType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class AppOpenAdListener(private val owner: AppOpenAdAdapter) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        this.owner.stopAdLoadTimeOut()
        this.owner.mAdLoadType = AdLoadType.LOADED
        var revenue: Double = ad.revenue
        // A revenue of exactly 0.0 from the network whose name equals this decrypted string is
        // recorded as 0.1. Every other revenue is kept as reported.
        if (StringCrypt.StringDecryptor.decrypt("", "") == ad.networkName && 0.0 == revenue) {
            revenue = 0.1
        }
        // The fill revenue is stored apart from mAdShowRevenue, which onShow and onClick report.
        this.owner.mAdFillRevenue = revenue
        val mAdListener = this.owner.mAdListener
        if (mAdListener != null) {
            mAdListener.onFill(
                ad.networkName,
                this.owner.changeMillToSecond(System.currentTimeMillis() - this.owner.mStartLoadTimeMills)
            )
        }
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
        this.owner.stopAdLoadTimeOut()
        this.owner.mAdLoadType = AdLoadType.IDLE
        val mAdListener = this.owner.mAdListener
        if (mAdListener != null) {
            mAdListener.onFillFailed(
                error.code,
                error.message,
                this.owner.changeMillToSecond(System.currentTimeMillis() - this.owner.mStartLoadTimeMills)
            )
        }
    }

    /**
     * Showing also stops the timeout, but the load state is left as it was.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        this.owner.stopAdLoadTimeOut()
        val mAdListener = this.owner.mAdListener
        if (mAdListener != null) {
            mAdListener.onShow(this.owner.mAdScene, ad.networkName, this.owner.mAdShowRevenue)
        }
    }

    /**
     * Closing returns the state to IDLE and always reports onClose with true.
     */
    override fun onAdHidden(ad: MaxAd) {
        this.owner.stopAdLoadTimeOut()
        this.owner.mAdLoadType = AdLoadType.IDLE
        val mAdListener = this.owner.mAdListener
        if (mAdListener != null) {
            mAdListener.onClose(this.owner.mAdScene, true)
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        this.owner.stopAdLoadTimeOut()
        this.owner.mAdLoadType = AdLoadType.IDLE
        val mAdListener = this.owner.mAdListener
        if (mAdListener != null) {
            // Display failures carry the fixed code 10000001. The message joins MAX's error code
            // and message around decrypted strings.
            mAdListener.onShowFailed(
                this.owner.mAdScene, AdErrorCode.create(
                    10000001,
                    StringCrypt.StringDecryptor.decrypt("", "") + error.code + StringCrypt.StringDecryptor.decrypt("", "") + error.message + ""
                )
            )
        }
    }

    /**
     * A click leaves the timeout and the load state untouched.
     */
    override fun onAdClicked(ad: MaxAd) {
        val mAdListener = this.owner.mAdListener
        if (mAdListener != null) {
            mAdListener.onClick(this.owner.mAdScene, ad.networkName, this.owner.mAdShowRevenue)
        }
    }
}
