/*
 * Loads native ads through LevelPlay and removes displayed native layouts from the activity's
 * content root. The controller registers itself as a process lifecycle observer, so its 30-second
 * PausableTimer pauses in the background and resumes in the foreground. The first load is put off
 * by 5000 ms and then repeated through reLoadAd. Later loads stop any running timer, start the
 * base timeout and build the native ad on the UI thread, with NativeAdCallbackAdapter receiving
 * the results. show first clears any shown native layout through hideNative, then passes a
 * NativeAdViewBuilder as the gate that runs after that removal.
 */
package ads.levelplay

import StringCrypt.StringDecryptor

import app.ads.AdType
import app.ads.MediationSdk
import app.util.AppLogger
import app.util.PausableTimer
import app.util.ThreadUtils

import ad.callbacks.AdEventListener
import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.NativeAdBase

import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdController : NativeAdBase(), DefaultLifecycleObserver {
    /**
     * isReady depends on this field alone. setAdExpiration destroys the ad and clears it.
     */
    var readyNativeAd: LevelPlayNativeAd? = null
    var mImpressionData: LevelPlayImpressionData? = null
    /**
     * destroy releases this ad separately from readyNativeAd. Expiring a waiting ad and tearing
     * down a displayed one are therefore separate paths.
     */
    var activeNativeAd: LevelPlayNativeAd? = null

    var mAuctionId: String? = null

    /**
     * Only one timer exists at a time: load and startLoadTimeout both stop and null the previous
     * timer before going on.
     */
    private var timer: PausableTimer? = null
    /**
     * Volatile so a show call on any thread sees the latest value. While it is true, show returns
     * without building views.
     */
    @Volatile var showInProgress = false
    var reloadPending = false

    private val impressionListener = NativeImpressionMatcher(this)

    val mImpressionDataListener: LevelPlayImpressionDataListener
        get() = impressionListener

    init {
        // Lifecycle observers must be added on the main thread. Launching on Dispatchers.Main
        // allows construction on other threads, with registration happening after construction.
        CoroutineScope(Dispatchers.Main).launch {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@NativeAdController)
        }
    }

    // The very first load is deferred and retried after a short delay
    private var firstLoad = true

    override fun getAdType(): AdType = AdType.NATIVE

    override fun isReady(): Boolean = readyNativeAd != null

    override fun setAdExpiration() {
        readyNativeAd?.destroyAd()
        readyNativeAd = null
    }

    override fun destroy() {
        timer?.stop()
        timer = null
        activeNativeAd?.destroyAd()
        activeNativeAd = null
    }

    override fun reLoadAd() {
        val position = mAdPosition ?: return
        load(position, mAdListener)
    }

    override fun show() {
        if (TextUtils.isEmpty(mAdScene)) return
        val activity = MediationSdk.instance.activityRef.get()
        if (activity != null && isReady()) {
            if (showInProgress) return
            hideNative(false, NativeAdViewBuilder(activity, this))
        } else {
            (mAdListener as AdEventListener?)?.onShowFailed(mAdScene, AdErrorCode.fromCode(10000003))
        }
    }

    override fun hideNative(forceClose: Boolean, gate: ((Boolean) -> Boolean)?) {
        val activity = MediationSdk.instance.activityRef.get() ?: return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        root.post { hideNativeViews(root, this, forceClose, gate) }
    }

    override fun load(position: String, listener: AdSlotListener?) {
        // The 30-second timeout and reload-on-timeout settings are written before every guard, so
        // they also apply to the deferred first call.
        isTimeOutReload = true
        mTimeoutMills = 30_000L
        mAdPosition = position
        mAdListener = listener

        // The first call stores the position and listener and returns without entering LOADING.
        // After 5000 ms, reloadDelayed calls reLoadAd, which re-enters load with firstLoad now
        // false and the same stored values.
        if (firstLoad) {
            firstLoad = false
            ThreadUtils.mainHandler.postDelayed({ reloadDelayed(this@NativeAdController) }, 5000L)
            return
        }

        if (mAdLoadType == AdLoadType.LOADING) {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The previous refresh timer is cancelled so it cannot call reLoadAd while this load is
        // running.
        timer?.stop()
        timer = null
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        ThreadUtils.runOnUIThread { loadNativeAd(this, position, listener) }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pausing on background and restarting on resume means the timer counts only foreground
        // time. With no timer, both callbacks only log.
        timer?.pause()
        AppLogger.log(StringDecryptor.decrypt("", ""))
    }

    override fun onResume(owner: LifecycleOwner) {
        timer?.start()
        AppLogger.log(StringDecryptor.decrypt("", ""))
    }

    fun startLoadTimeout() {
        AppLogger.log(StringDecryptor.decrypt("", "") + "30000")
        timer?.stop()
        timer = null
        // When the 30000 ms run out with a scene set, reloadPending is set and reLoadAd runs. That
        // reload is dropped by load if a load is still LOADING. Without a scene, expiry only logs.
        timer = PausableTimer(30_000L) {
            if (!TextUtils.isEmpty(mAdScene)) {
                AppLogger.log(StringDecryptor.decrypt("", ""))
                reloadPending = true
                reLoadAd()
            } else {
                AppLogger.log(StringDecryptor.decrypt("", ""))
            }
        }
        timer?.start()
    }

    companion object {
        private fun hideNativeViews(
            root: ViewGroup,
            controller: NativeAdController,
            forceClose: Boolean,
            gate: ((Boolean) -> Boolean)?
        ) {
            // Only NativeAdLayout children that are shown get removed. Each removal destroys the
            // active ad and resets the state to IDLE. onClose fires only with forceClose, and show
            // passes false, so replacing an ad reports no close.
            root.children.toList().forEach { child ->
                if (child is NativeAdLayout && child.isShown) {
                    root.removeView(child)
                    controller.destroy()
                    controller.mAdLoadType = AdLoadType.IDLE
                    if (forceClose) {
                        (controller.mAdListener as AdEventListener?)?.onClose(controller.mAdScene, false)
                    }
                }
            }
            // The gate runs after the scan even when nothing was removed, so show always reaches
            // its view builder.
            gate?.invoke(true)
        }

        private fun reloadDelayed(controller: NativeAdController) {
            controller.reLoadAd()
        }

        private fun loadNativeAd(controller: NativeAdController, placementName: String, listener: AdSlotListener?) {
            // With no activity, the timeout is stopped, the state becomes FAILED and onFillFailed
            // receives code 30000001 with 0. This happens before any listener registration.
            val activity = MediationSdk.instance.activityRef.get() ?: run {
                controller.stopAdLoadTimeOut()
                controller.mAdLoadType = AdLoadType.FAILED
                val err = AdErrorCode.fromCode(30000001)
                (controller.mAdListener as AdEventListener?)?.onFillFailed(err.code, err.message, 0)
                return
            }
            LevelPlay.removeImpressionDataListener(controller.impressionListener)
            LevelPlay.addImpressionDataListener(controller.impressionListener)
            AppLogger.log(StringDecryptor.decrypt("", "") + placementName)
            val builder = LevelPlayNativeAd.Builder()
                .withActivity(activity)
                .withPlacementName(placementName)
                .withListener(NativeAdCallbackAdapter(listener, controller))
            // The built ad is not stored here; NativeAdCallbackAdapter holds the controller and
            // the listener, so load results reach the controller through it. onLoad only marks
            // that the request was issued.
            builder.build().loadAd()
            (listener as AdEventListener?)?.onLoad()
        }
    }

}
