/*
 * Wraps an AppLovin MaxAdView as a banner slot. Each load builds a fresh view, wires up
 * ApplovinBannerListener and a revenue callback, and starts loading on the UI thread with auto
 * refresh off. When the listener reports a load it calls show, which, once a scene is set, posts
 * the attachment of the view to the activity's content layout at the top or bottom with a margin.
 * Revenue that arrives before a scene is set is parked in lastAd and reported on first attach.
 * hideBanner posts removal, which destroys the view and resets the slot to IDLE, so a new load is
 * needed before the next show.
 */
package app.ads2

import ad.callbacks.AdEventListener
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.BannerAd
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.ads.AdType
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.Logger2
import app.util.ThreadUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition

class ApplovinBannerAd : BannerAd() {
    /**
     * Recreated on every load and set to null by destroy or removal; a null view makes isReady
     * return false.
     */
    var adView: MaxAdView? = null

    /**
     * Holds a revenue event that arrived while mAdScene was empty, so showBannerInternal can
     * report it once and then clear it.
     */
    var lastAd: MaxAd? = null
    var isAdLoaded = false
    override fun getAdType(): AdType {
        return AdType.BANNER
    }

    /**
     * As a side effect, this sets mAdLoadType to LOADED whenever the view exists and a load has
     * succeeded.
     */
    override fun isReady(): Boolean {
        val ready = adView != null && isAdLoaded
        if (ready) mAdLoadType = AdLoadType.LOADED
        return ready
    }

    override fun load(adPosition: String, listener: AdSlotListener?) {
        mAdPosition = adPosition
        mAdListener = listener
        // A second call while loading only updates the position and listener; the running view's
        // listener keeps the listener it was created with.
        if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        // Destroys any previous view so that only one MaxAdView per slot stays alive; the position
        // string is used as the ad unit id.
        adView?.destroy()
        adView = com.applovin.mediation.ads.MaxAdView(adPosition)
        adView?.setListener(ApplovinBannerListener(this, listener))
        adView?.setRevenueListener { trackRevenue(this, it) }
        // The refresh toggle and the load run on the UI thread, and refresh stays off until show
        // turns it on.
        ThreadUtils.runOnUIThread {
            setAutoRefresh(false)
            adView?.loadAd()
            if (listener != null) (listener as AdEventListener).onLoad()
        }
    }

    /**
     * Reuses the last position and listener; it does nothing if load was never called.
     */
    override fun reLoadAd() {
        mAdPosition?.let {
            load(mAdPosition!!, mAdListener)
        }

    }

    override fun destroy() {
        adView?.destroy()
        adView = null
        isAdLoaded = false
    }

    override fun show() {
        // With no scene set, nothing is shown and no failure is reported; onAdLoaded calls show
        // after every load, so a preloaded banner stays detached until show runs with a scene.
        if (TextUtils.isEmpty(mAdScene)) {
            return
        }
        // Auto refresh is enabled before the readiness check, so it stays on even when this show
        // then fails.
        setAutoRefresh(true)
        val activity = MediationSdk.instance.activityRef.get()
        if (activity != null && isReady()) {
            val rootFrameLayout =
                activity.findViewById<ViewGroup>(android.R.id.content)
            // Attaching is posted to the content view, so it runs from that view's queue rather
            // than inline.
            rootFrameLayout?.post { showBannerInternal(activity, this@ApplovinBannerAd, rootFrameLayout) }
        } else {
            if (mAdListener != null) (mAdListener as AdEventListener).onShowFailed(
                mAdScene,
                AdErrorCode.fromCode(10000003)
            )
        }
    }

    /**
     * Removal is posted to the same content view that show posts to, so it is queued behind any
     * attach still pending there.
     */
    override fun hideBanner() {
        setAutoRefresh(false)
        val activity = MediationSdk.instance.activityRef.get()
        if (activity != null) {
            val rootFrameLayout =
                activity.findViewById<ViewGroup>(android.R.id.content)
            rootFrameLayout?.post {
                removeBannerFromGroup(
                    rootFrameLayout,
                    this@ApplovinBannerAd
                )
            }
        }
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        if (autoRefresh) {
            adView?.setExtraParameter(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            adView?.startAutoRefresh()
        } else {
            adView?.setExtraParameter(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            adView?.stopAutoRefresh()
        }
    }

    companion object {
        /**
         * Lays out a 50dp full-width strip; a bottom position turns the padding into a bottom
         * margin, and any other position into a top margin.
         */
        private fun showBannerInternal(activity: Activity, banner: ApplovinBannerAd, group: ViewGroup) {
                val height =
                    AppLovinSdkUtils.dpToPx(activity, 50)
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                val topBottomMargin = banner.getTopBottomPadding(activity)
                if (BannerPosition.Bottom == banner.mBannerPosition) {
                    params.bottomMargin = topBottomMargin
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                } else {
                    params.topMargin = topBottomMargin
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                }
                banner.adView?.layoutParams = params
                val parent = banner.adView?.parent
                // The view is added only when it has no parent and is not shown, so repeated show
                // calls refresh the layout params but never add the view twice.
                if (parent == null && banner.adView != null && !banner.adView!!.isShown) {
                    group.addView(banner.adView)
                    // Reports the show and the revenue parked by trackRevenue; clearing lastAd
                    // first keeps later attaches from repeating the report.
                    val ad = banner.lastAd
                    if (ad != null) {
                        banner.lastAd = null
                        if (banner.mAdListener != null) {
                            (banner.mAdListener as AdEventListener).onShow(
                                banner.mAdScene,
                                ad.networkName,
                                ad.revenue
                            )
                        }

                        AppLovinAdProvider.trackAdRevenue(
                            3,
                            ad.networkName ?: StringDecryptor.decrypt("", ""),
                            ad.revenue,
                            ad.adUnitId ?: StringDecryptor.decrypt("", ""),
                            ad.placement ?: StringDecryptor.decrypt("", ""),
                            ad.format.label
                        )
                        AppLovinAdProvider.trackAC3(ad)
                    }
                }
        }

        private fun trackRevenue(banner: ApplovinBannerAd, ad: MaxAd) {
            banner.mAdShowRevenue = ad.revenue
            // Revenue seen before a scene is set is kept for showBannerInternal; with a scene set,
            // lastAd becomes null and the revenue is tracked right away.
            banner.lastAd = ad.takeIf { TextUtils.isEmpty(banner.mAdScene) }
            banner.mAdShowRevenue=ad.revenue
            if (!TextUtils.isEmpty(banner.mAdScene)) {
                AppLovinAdProvider.trackAdRevenue(
                    3,
                    ad.networkName ?: StringDecryptor.decrypt("", ""),
                    ad.revenue,
                    ad.adUnitId ?: StringDecryptor.decrypt("", ""),
                    ad.placement ?: StringDecryptor.decrypt("", ""),
                    ad.format.label
                )
                AppLovinAdProvider.trackAC3(ad)
            }
        }

        private fun removeBannerFromGroup(group: ViewGroup, banner: ApplovinBannerAd) {
            // Copies the children first, because removing views while iterating the live group
            // would skip entries.
            val children: List<View> = group.children.toList()
            for (view in children) {
                // For every shown MaxAdView child, the view is removed, the banner's own view is
                // destroyed, the slot is reset to IDLE and onClose fires.
                if (view is MaxAdView && view.isShown) {
                    group.removeView(view)
                    banner.adView?.destroy()
                    banner.isAdLoaded = false
                    banner.mAdLoadType = AdLoadType.IDLE
                    banner.adView = null
                    if (banner.mAdListener != null) {
                        (banner.mAdListener as AdEventListener).onClose(banner.mAdScene, false)
                    }
                }
            }
        }
    }
}
