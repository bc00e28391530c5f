/*
 * Manages a single banner ad view through its load, show, hide and destroy steps. load rejects an
 * empty position and any call made while a load is already running. It then starts the base
 * timeout, marks the state LOADING and, on the UI thread, builds a fresh banner view that replaces
 * the old one and starts loading it. show and hideBanner post their view work to the activity's
 * content root. That posted work reads and resets the shared bannerView, bannerVisible and
 * mAdLoadType fields.
 */
package ads.levelplay

import StringCrypt.StringDecryptor

import app.ads.AdType
import app.ads.MediationSdk
import app.util.AppLogger
import app.util.ThreadUtils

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

import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition

class BannerAdController : BannerAd() {
    /**
     * Only one view is held at a time. createBannerView destroys the current view and replaces it,
     * while destroy and removeBannerViews set this back to null.
     */
    private var bannerView: LevelPlayBannerAdView? = null
    /**
     * isReady returns true only when this flag is true and bannerView is non-null. destroy and
     * removeBannerViews reset it to false.
     */
    var bannerVisible = false

    var mImpressionData: LevelPlayImpressionData? = null
    var mAuctionId: String? = null

    /**
     * A single instance per controller, so each load can remove and then re-add the same object to
     * LevelPlay without stacking registrations.
     */
    private val impressionListener = BannerImpressionListener(this)

    val mImpressionDataListener: LevelPlayImpressionDataListener
        get() = impressionListener

    override fun getAdType(): AdType = AdType.BANNER

    override fun isReady(): Boolean {
        // A true result also records LOADED in the base state. A false result leaves the state as
        // it was.
        val ready = bannerView != null && bannerVisible
        if (ready) mAdLoadType = AdLoadType.LOADED
        return ready
    }

    override fun load(position: String, listener: AdSlotListener?) {
        mAdPosition = position
        mAdListener = listener
        // The position and listener are stored before this check, so a later reLoadAd reuses the
        // empty position and stops here again.
        if (mAdPosition?.isEmpty() == true) {
            AppLogger.logE(StringDecryptor.decrypt("", ""))
            return
        }
        // Calls made while a load is in progress are dropped, so only one banner request runs at a
        // time.
        if (mAdLoadType == AdLoadType.LOADING) {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The timeout and LOADING state are set before the activity lookup. If the activity
        // reference is empty, the method returns with the state still LOADING and no view created.
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        val activity = MediationSdk.instance.activityRef.get() ?: return
        ThreadUtils.runOnUIThread { createBannerView(this, activity, position, listener) }
    }

    override fun reLoadAd() {
        val position = mAdPosition ?: return
        load(position, mAdListener)
    }

    override fun show() {
        // With no scene set, show does nothing and reports no failure.
        if (TextUtils.isEmpty(mAdScene)) return
        val activity = MediationSdk.instance.activityRef.get()
        // If the activity is gone or isReady is false, the listener receives onShowFailed with
        // code 10000003 instead.
        if (activity != null && isReady()) {
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            root.post { addBannerView(this, activity, root) }
        } else {
            (mAdListener as AdEventListener?)?.onShowFailed(mAdScene, AdErrorCode.fromCode(10000003))
        }
    }

    override fun hideBanner() {
        val activity = MediationSdk.instance.activityRef.get() ?: return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Removal is posted to the content root, the same way show posts its attach, so both run
        // in order on that view's queue.
        root.post { removeBannerViews(root, this) }
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
        bannerVisible = false
    }

    companion object {
        private fun removeBannerViews(root: ViewGroup, controller: BannerAdController) {
            // Children are copied to a list first because removeView changes the live child list.
            // Each shown banner view is removed, the controller goes back to IDLE so a new load
            // can pass its guard, and onClose is sent with false.
            root.children.toList().forEach { child ->
                if (child is LevelPlayBannerAdView && child.isShown) {
                    root.removeView(child)
                    controller.destroy()
                    controller.bannerVisible = false
                    controller.mAdLoadType = AdLoadType.IDLE
                    controller.bannerView = null
                    (controller.mAdListener as AdEventListener?)?.onClose(controller.mAdScene, false)
                }
            }
        }

        private fun createBannerView(
            controller: BannerAdController,
            activity: Activity,
            placementName: String,
            listener: AdSlotListener?
        ) {
            // The earlier view is destroyed before a new one is assigned, so it does not keep
            // running next to its replacement.
            controller.bannerView?.destroy()
            // Removing before adding keeps exactly one registration, no matter how many loads have
            // run.
            LevelPlay.removeImpressionDataListener(controller.impressionListener)
            LevelPlay.addImpressionDataListener(controller.impressionListener)
            val config = LevelPlayBannerAdView.Config.Builder()
                .setAdSize(LevelPlayAdSize.BANNER)
                .build()
            controller.bannerView = LevelPlayBannerAdView(activity, placementName, config)
            controller.bannerView?.setBannerListener(BannerAdListener(controller, listener))
            // onLoad is sent right after loadAd is issued, before the banner listener reports any
            // result.
            controller.bannerView?.loadAd()
            (listener as AdEventListener?)?.onLoad()
        }

        private fun addBannerView(controller: BannerAdController, activity: Activity, root: ViewGroup) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the banner spans the full width at its
            // own height.
            val layoutParams = FrameLayout.LayoutParams(-1, -2)
            val padding = controller.getTopBottomPadding(activity)
            // Only Bottom docks at the bottom. Any other position, including null, docks at the
            // top, with the padding applied as a margin on that side.
            if (BannerPosition.Bottom == controller.mBannerPosition) {
                layoutParams.bottomMargin = padding
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                layoutParams.topMargin = padding
                layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            controller.bannerView?.layoutParams = layoutParams
            controller.bannerView?.visibility = View.VISIBLE
            // The view is added only when it has no parent and is not shown. Repeated show calls
            // therefore never add it twice; adding a view that already has a parent would throw.
            if (controller.bannerView?.parent == null && controller.bannerView?.isShown == false) {
                root.addView(controller.bannerView)
            } else {
                AppLogger.log(StringDecryptor.decrypt("", ""))
            }
        }
    }

}
