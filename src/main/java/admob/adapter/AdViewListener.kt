/*
 * Forwards events from one AdView to the mediation listener and keeps the owning AdMobBanner's
 * loaded flag, load state and load timestamp in step. A fill marks the banner ready and shows it
 * right away; a failure resets it so load can run again. Collapsible banners record their last
 * impression and close time in AdManager.
 */
package admob.adapter

import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import app.ads.AdManager
import app.ads.DecryptLogger
import StringCrypt.StringDecryptor
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdViewListener(
    private val adListener: AdSlotListener?,
    private val wonderAdView: AdMobBanner,
    private val adView: AdView
) : AdListener() {

    override fun onAdClicked() {
        adListener?.onClick(
            wonderAdView.mAdScene,
            StringDecryptor.decrypt("", ""),
            wonderAdView.mAdShowRevenue
        )
    }

    override fun onAdClosed() {
        if (adView.isCollapsible) {
            AdManager.instance.lastShowCollapsibleBannerMills = System.currentTimeMillis()
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        wonderAdView.loaded = false
        wonderAdView.stopAdLoadTimeOut()
        // NONE, not LOADING, lets the next load call pass its in-progress check.
        wonderAdView.mAdLoadType = AdLoadType.NONE
        adListener?.onFillFailed(adError.code, adError.message, 0)
        // The timestamp is reset on both fill and failure.
        wonderAdView.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdImpression() {
        if (adView.isCollapsible) {
            AdManager.instance.lastShowCollapsibleBannerMills = System.currentTimeMillis()
        }
        adListener?.onShow(
            wonderAdView.mAdScene,
            StringDecryptor.decrypt("", ""),
            wonderAdView.mAdShowRevenue
        )
    }

    override fun onAdLoaded() {
        DecryptLogger.logDecrypted(
            "",
            "",
            StringBuilder(StringDecryptor.decrypt("", "") + if (adView.isCollapsible) ""
            else StringDecryptor.decrypt("", ""))
        )
        wonderAdView.loaded = true
        wonderAdView.stopAdLoadTimeOut()
        wonderAdView.mAdLoadType = AdLoadType.LOADED
        adListener?.onFill(StringDecryptor.decrypt("", ""), 0)
        wonderAdView.mStartLoadTimeMills = System.currentTimeMillis()
        // Showing on fill means a banner appears as soon as it loads, provided a scene is set.
        wonderAdView.show()
    }

    override fun onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    }
}
