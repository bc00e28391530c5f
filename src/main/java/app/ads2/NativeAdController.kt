/*
 * Loads one AppLovin MAX native ad at a time and shows it as a bottom-aligned view over the
 * current activity's content. load() creates a fresh MaxNativeAdLoader, and the NativeAdListener
 * callbacks move the result into readyAd. show() builds a MaxNativeAdView and goes through
 * hideNative, which posts removeShownViews to the UI thread and then runs NativeShowCallback to
 * attach, render and record the ad as loadedAd. State shared with NativeAdBase (mAdLoadType,
 * mAdListener, mAdScene, mStartLoadTimeMills) blocks repeated requests. A failed load arms a
 * 30-second PausableTimer that retries, paused while the process is in the background.
 */
package app.ads2

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdType
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.AppLogger
import app.util.PausableTimer
import ad.callbacks.AdEventListener
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.NativeAdBase
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdController : NativeAdBase(), DefaultLifecycleObserver {
    @JvmField var nativeAdLoader: MaxNativeAdLoader? = null
    /**
     * Ad currently rendered on screen; destroy() releases it, and so does the next successful
     * load.
     */
    @JvmField var loadedAd: MaxAd? = null
    /**
     * Most recently loaded ad waiting to be shown; isReady() and NativeShowCallback read it, and
     * showing it does not clear it.
     */
    @JvmField var readyAd: MaxAd? = null
    @JvmField var adView: MaxNativeAdView? = null
    @JvmField var reloadTimer: PausableTimer? = null
    /**
     * Set when the retry timer triggers a reload and cleared by the next successful load.
     */
    @JvmField var reloadRequested = false

    init {
        // Registration is launched on the main dispatcher because the process lifecycle takes
        // observers on the main thread; until it runs, onPause and onResume are not delivered.
        CoroutineScope(Dispatchers.Main).launch {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@NativeAdController)
        }
    }

    /**
     * False when no ad is held, when it has no nativeAd, or when it has expired, because a null
     * compared with false gives false.
     */
    override fun isReady(): Boolean = (readyAd?.nativeAd?.isExpired == false)

    override fun load(adPosition: String, listener: AdSlotListener?) {
        mAdPosition = adPosition
        mAdListener = listener
        // A request in flight is never duplicated; the position and listener fields are already
        // overwritten, but the pending loader's callbacks keep the listener captured when they
        // were created.
        if (mAdLoadType == AdLoadType.REQUESTING) {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            return
        }

        // Stopping the retry timer keeps a pending 30-second retry from issuing a second request
        // after this one.
        reloadTimer?.stop()
        reloadTimer = null

        startAdLoadTimeOut()

        mAdLoadType = AdLoadType.REQUESTING
        mStartLoadTimeMills = System.currentTimeMillis()

        //创建Native专用adLoader
        nativeAdLoader = MaxNativeAdLoader(adPosition)
        // The impression is reported from this revenue callback: onShow fires with the paid
        // revenue, which is also stored for later click reports and sent to tracking.
        nativeAdLoader?.setRevenueListener { ad ->
            if (null != listener) {
                (listener as AdEventListener).onShow(
                    mAdScene,
                    ad.networkName,
                    ad.revenue
                )
            }
            mAdShowRevenue = ad.revenue
            AppLovinAdProvider.trackAdRevenue(
                5,
                ad.networkName ?: StringDecryptor.decrypt("", ""),
                ad.revenue,
                ad.adUnitId ?: StringDecryptor.decrypt("", ""),
                ad.placement ?: StringDecryptor.decrypt("", ""),
                ad.format.label
            )
            AppLovinAdProvider.trackAC3(ad)
        }

        nativeAdLoader?.setNativeAdListener(NativeAdListener(this, listener))
        // onLoad is reported right after the request is issued, before any fill or failure
        // callback.
        nativeAdLoader?.loadAd()

        (listener as AdEventListener?)?.onLoad()
    }

    /**
     * No-op until load() has set a position at least once.
     */
    override fun reLoadAd() {
        if (null != mAdPosition)
            load(mAdPosition!!, mAdListener)
    }

    override fun show() {

        // Without a scene nothing is shown and no callback fires.
        if (TextUtils.isEmpty(mAdScene)) {
            return
        }
        val activity: Activity? = MediationSdk.instance.activityRef.get()
        // When the ad is not ready or no live activity exists, the call reports a fill failure
        // with code 30000001 and a zero duration instead of showing anything.
        if (!isReady() || activity == null) {
            stopAdLoadTimeOut()
            val failedError = AdErrorCode.fromCode(30000001)
            if (null != mAdListener)
                (mAdListener as AdEventListener).onFillFailed(failedError.code, failedError.message, 0)
            return
        }

        val view: MaxNativeAdView
        if (adView == null) {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            //MaxNativeAdView负责把Native Ad的素材控件动态加载到屏幕上
            val binder = MaxNativeAdViewBinder.Builder(R.layout.wsdk_native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()
            view = MaxNativeAdView(binder, MediationSdk.instance.mApplication)
        }
        else {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            view = adView!!
        }
        // 隐藏其他NativeAd,并把当前的NativeAd加载到屏幕上
        hideNative(false, NativeShowCallback(activity, this, view))
    }

    /**
     * Releases the waiting ad, so isReady() turns false and show() reports a fill failure until a
     * new load fills.
     */
    override fun setAdExpiration() {
        //手工清除NativeAd缓存
        nativeAdLoader?.destroy(readyAd)
        readyAd = null
    }

    /**
     * Removal is posted to the content root, so it runs later on the UI thread; with no activity
     * or content view, neither the removal nor the callback runs and nothing is shown.
     */
    override fun hideNative(isClick: Boolean, callback: ((d: Boolean) -> Boolean)?) {
        val activity: Activity? = MediationSdk.instance.activityRef.get()
        activity?.let { acti ->
            val rootView = acti.findViewById<ViewGroup?>(android.R.id.content)
            rootView?.let { view ->
                view.post {
                    removeShownViews(view, this, isClick, callback)
                }
            }
        }
    }

    /**
     * Only the shown ad is released; readyAd stays, so a loaded but unshown ad survives.
     */
    override fun destroy() {
        reloadTimer?.stop()
        reloadTimer = null

        loadedAd?.also { ad ->
            nativeAdLoader?.destroy(ad)
            loadedAd = null
        }
    }

    override fun getAdType(): AdType {
        return AdType.NATIVE
    }

    /**
     * Driven by the process lifecycle, so the retry countdown freezes while the whole app is in
     * the background and continues when it returns.
     */
    override fun onPause(owner: LifecycleOwner) {
        reloadTimer?.pause()
        AppLogger.log(StringDecryptor.decrypt("", ""))
    }

    override fun onResume(owner: LifecycleOwner) {
        reloadTimer?.start()
        AppLogger.log(StringDecryptor.decrypt("", ""))
    }

    // 指定时间没有广告展示时，会时钟自动去获取一次
    fun startReloadTimer() {
        AppLogger.log(
            StringDecryptor.decrypt("", "")
                    + 30000
        )
        // Any earlier timer is stopped first, so at most one retry countdown exists at a time.
        reloadTimer?.stop()
        reloadTimer = null
        reloadTimer = PausableTimer(
            30000L
        ) {
            // If the timer fires with no scene set, nothing is reloaded and no new timer is armed.
            if (!TextUtils.isEmpty(mAdScene)) {
                AppLogger.log(StringDecryptor.decrypt("", ""))
                reloadRequested = true
                reLoadAd()
            } else {
                AppLogger.log(StringDecryptor.decrypt("", ""))
            }
        }
        reloadTimer?.start()
    }

    /**
     * Runs after removeShownViews; it ignores its argument, adds the view above all content at the
     * bottom, renders readyAd into it and records it as loadedAd.
     */
    private class NativeShowCallback(var activity: Activity, var adController: NativeAdController, var adView: MaxNativeAdView) : (Boolean) -> Boolean {
        override fun invoke(removed: Boolean): Boolean {
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            activity.addContentView(adView, params)//将nativead添加到系统底部导航栏所在的布局上，保证显示在最顶层
            adController.nativeAdLoader?.render(adView, adController.readyAd)
            // Must come after the removal step: removeShownViews calls destroy(), which releases
            // the old loadedAd, so assigning earlier would destroy the ad just rendered.
            adController.loadedAd = adController.readyAd
            return true
        }

    }
    private class NativeAdListener(private val adController: NativeAdController, private val listener: AdSlotListener?) : MaxNativeAdListener() {
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
            adController.apply {
                stopAdLoadTimeOut()
                mAdLoadType = AdLoadType.LOADED

                // The previous ready ad is released only when adView is set; otherwise its
                // reference is simply replaced.
                if (readyAd != null && adView != null) {
                    nativeAdLoader?.destroy(readyAd)
                }

                readyAd = ad
                reloadRequested = false

                // A successful load also releases the ad previously shown, and loadedAd is cleared
                // whether or not one existed.
                loadedAd?.also { last ->
                    nativeAdLoader?.destroy(last)
                }
                loadedAd = null
            }
            (listener as AdEventListener?)?.onFill(ad.networkName, adController.changeMillToSecond(System.currentTimeMillis() - adController.mStartLoadTimeMills))
        }

        override fun onNativeAdLoadFailed(adUnitId: String, ad: MaxError) {

            adController.apply {
                stopAdLoadTimeOut()

                // Leaving REQUESTING lets the retry's load() pass its guard.
                mAdLoadType = AdLoadType.NONE

                if (listener != null)
                    (listener as AdEventListener).onFillFailed(ad.code, ad.message, changeMillToSecond(System.currentTimeMillis() - mStartLoadTimeMills))
            }

            // Each failure arms a 30-second retry; for example, a failure at t=0 calls reLoadAd()
            // at about t=30 s if a scene is set, minus any time the app spent paused.
            adController.startReloadTimer()
        }

        /**
         * Click reports reuse whatever mAdShowRevenue holds from the last revenue callback.
         */
        override fun onNativeAdClicked(ad: MaxAd) {
            (listener as AdEventListener?)?.onClick(adController.mAdScene, ad.networkName, adController.mAdShowRevenue)
        }
    }

    companion object {
        /**
         * Iterates a copy of the children so removing views does not disturb the traversal. Each
         * shown MaxNativeAdView is removed, the controller is destroyed and reset to NONE, and
         * onClose fires only for a click. The callback then runs with true even when nothing was
         * removed.
         */
        fun removeShownViews(viewGroup: ViewGroup, adController: NativeAdController, isClick: Boolean, callback: ((d: Boolean) -> Boolean)?) {
            viewGroup.children.toList().forEach {
                if (it is MaxNativeAdView && it.isShown) {
                    viewGroup.removeView(it)
                    adController.destroy()
                    adController.mAdLoadType = AdLoadType.NONE
                    if (isClick && null != adController.mAdListener) {
                        (adController.mAdListener as AdEventListener).onClose(adController.mAdScene, false)
                    }
                }
            }
            callback?.let { it(true) }
        }
    }
}
