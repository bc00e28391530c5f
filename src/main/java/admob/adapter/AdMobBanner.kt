/*
 * Loads, shows, hides and destroys one anchored adaptive AdMob banner for the mediation layer.
 * load builds a new AdView and wires AdViewListener for load and click events. It also adds a
 * paid-event handler that reports revenue, then requests the ad on the UI thread. On fill,
 * AdViewListener sets loaded and the load state and calls show, which attaches the view to the
 * activity's content frame at the top or bottom. The instance holds at most one AdView at a time;
 * hideBanner and destroy clear it and the loaded flag, after which load must run again.
 */
package admob.adapter

import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.BannerAd
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.ads.AdType
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.facebook.AdTracker
import app.util.Logger2
import app.util.MmkvStore
import app.util.ScreenUtil
import app.util.ThreadUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import java.util.UUID

class AdMobBanner : BannerAd() {
    private var adView: AdView? = null
    /**
     * Set true by AdViewListener on fill and false on failure, hide or destroy; isReady combines
     * it with a non-null adView.
     */
    var loaded: Boolean = false

    override fun load(adPos: String, callback: AdSlotListener?) {
        // Position and listener are stored before the checks, so reLoadAd can repeat the request
        // with them even when this call returns early.
        mAdPosition = adPos
        mAdListener = callback
        // An empty unit id, or a load already in progress, only logs and returns; states NONE and
        // LOADED both let a new request through.
        if (adPos.isEmpty()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        } else if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The timeout starts before the state flips to LOADING; AdViewListener stops it on fill or
        // failure.
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        val activity = MediationSdk.instance.activityRef.get()
        if (activity != null) {
            val adView = AdView(activity)
            adView.adUnitId = adPos
            adView.adListener = AdViewListener(callback, this@AdMobBanner, adView)
            // Counts paid events, then reports the revenue to Adjust and the tracker
            adView.setOnPaidEventListener { adValue: AdValue ->
                val paidCount = MmkvStore.getInt(StringDecryptor.decrypt("", "") + "7", 0) + 1
                MmkvStore.putInt(StringDecryptor.decrypt("", "") + "7", paidCount)
                Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(adValue))
                AdMobAdNetwork.trackAC3(adValue)
                val loadedAdapterResponseInfo: AdapterResponseInfo? =
                    adView.responseInfo?.loadedAdapterResponseInfo
                // Micros become currency units, e.g. 2500 micros gives 0.0025; the value stays in
                // mAdShowRevenue for later click and show callbacks.
                mAdShowRevenue = adValue.valueMicros / 1E6
                val adRevenue = AdjustAdRevenue(StringDecryptor.decrypt("", ""))
                adRevenue.setRevenue(mAdShowRevenue, adValue.currencyCode)
                // Uses a fallback name when the response has no loaded adapter info.
                adRevenue.setAdRevenueNetwork(
                    loadedAdapterResponseInfo?.adSourceName ?: StringDecryptor.decrypt("", "")
                )
                adRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                adRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), adView.adUnitId)
                Adjust.trackAdRevenue(adRevenue)
                AdTracker.trackAdImpression(7, mAdShowRevenue)
            }
            // Window width in pixels is converted to dp for the adaptive size, e.g. 1080 px at
            // density 2.75 gives 392.7, truncated to 392.
            val density = activity.resources.displayMetrics.density
            val adaptiveSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (ScreenUtil.getWindowWidth(activity) / density).toInt())
            adView.setAdSize(adaptiveSize)

            // Any previous AdView is destroyed before the new one replaces it, so only one is
            // held.
            this.adView?.destroy()
            this.adView = adView
            val extras = AdMobAdNetwork.createNetworkExtrasBundle()
            // The placement value put here depends on whether mBannerPosition is Bottom.
            extras
                .putString(
                    StringDecryptor.decrypt("", ""),
                    if (mBannerPosition == BannerPosition.Bottom) StringDecryptor.decrypt("", "")
                    else StringDecryptor.decrypt("", "")
                )
            // A new random UUID is added to every request.
            extras.putString(StringDecryptor.decrypt("", ""), UUID.randomUUID().toString())
            val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
            // loadAd runs on the UI thread; onLoad fires right after the request is issued, before
            // any fill or failure is known.
            ThreadUtils.runOnUIThread {
                adView.loadAd(adRequest)
                callback?.onLoad()
            }
        }
    }

    override fun isReady(): Boolean {
        // Besides answering, a ready banner sets the state to LOADED as a side effect.
        val isReady = adView != null && loaded
        if (isReady) {
            mAdLoadType = AdLoadType.LOADED
        }
        return isReady
    }

    override fun reLoadAd() {
        mAdPosition?.let {
            load(it, mAdListener)
        }
    }

    override fun show() {
        // Without a scene nothing happens, not even a show-failure callback.
        if (TextUtils.isEmpty(mAdScene)) return

        val activity = MediationSdk.instance.activityRef.get()
        if (activity != null && isReady()) {
            val group = activity.findViewById<ViewGroup>(android.R.id.content)
            if (group != null) {
                // Work is posted to the content frame so the layout changes run on its UI queue.
                group.post {
                    val params =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.gravity = if (mBannerPosition == BannerPosition.Bottom) Gravity.BOTTOM else Gravity.TOP
                    if (adView != null) {
                        adView!!.layoutParams = params
                    }
                    adView?.visibility = View.VISIBLE
                    // The view is added only when it has no parent and is not shown, so repeated
                    // show calls do not add it twice.
                    if (adView?.parent == null && adView?.isShown == false) {
                        group.addView(adView)
                    }
                }
            }
        } else {
            // A missing activity or a banner that is not ready reports failure with code 10000003
            // for the current scene.
            mAdListener?.onShowFailed(mAdScene, AdErrorCode.fromCode(10000003))
        }
    }

    override fun hideBanner() {
        val activity = MediationSdk.instance.activityRef.get()
        if (activity != null) {
            val group = activity.findViewById<ViewGroup>(android.R.id.content)
            if (group != null) {
                group.post {
                    removeShownBanners(group)
                }
            }
        }
    }

    /**
     * Unlike removeShownBanners, this leaves mAdLoadType and the view hierarchy as they are and
     * sends no callback.
     */
    override fun destroy() {
        adView?.destroy()
        adView = null
        loaded = false
    }

    /**
     * Walks a copy of the children because views are removed during the loop. Every shown AdView
     * in the content frame is hidden, destroyed and removed, not only this instance's view. For
     * each one, this instance's state is reset to NONE and onClose fires, so two shown banners
     * give two onClose calls.
     */
    private fun removeShownBanners(viewGroup: ViewGroup) {
        viewGroup.children.toList().forEach {
            if (it is AdView && it.isShown) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                it.visibility = View.GONE
                it.destroy()
                viewGroup.removeView(it)
                loaded = false
                mAdLoadType = AdLoadType.NONE
                adView = null
                mAdListener?.onClose(mAdScene, false)
            }
        }
    }

    override fun getAdType(): AdType {
        return AdType.BANNER
    }

}
