/*
 * Builds the native ad view for a NativeAdController and attaches it when the object is invoked as
 * a function. invoke only looks up the activity's content view and posts the binding onto its
 * queue, and it returns false when that view is absent. The binding inflates the layout and fills
 * in the title, body, advertiser, icon and call to action. It sizes the view from the window width
 * and places it at the top or bottom. The view is added and registered only when an ad is ready,
 * and after that the ready ad becomes the active one.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import app.ads.AdManager
import app.util.ScreenUtil
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.enums.NativePosition

class NativeAdViewBuilder(
    private val activity: Activity,
    private val adState: NativeAdController,
) : (Boolean) -> Boolean {

    override fun invoke(fromServer: Boolean): Boolean {
        val container = activity.findViewById<ViewGroup>(android.R.id.content) ?: return false
        // True means the binding was scheduled, not that an ad was shown, because readyNativeAd is
        // read only when the posted task runs.
        container.post { bindNativeAdView(activity, adState, container) }
        return true
    }

    companion object {
        private fun bindNativeAdView(
            activity: Activity,
            adState: NativeAdController,
            container: ViewGroup,
        ) {
            val inflater =
                ContextCompat.getSystemService(activity, LayoutInflater::class.java)
            val rawView = inflater?.inflate(R.layout.wsdk_layout_native, null)
            val nativeAdView = rawView as NativeAdLayout
            val titleView = nativeAdView.findViewById<TextView>(R.id.ad_title)!!
            val advertiserView = nativeAdView.findViewById<TextView>(R.id.ad_advertiser)!!
            val bodyView = nativeAdView.findViewById<TextView>(R.id.ad_body)!!
            val iconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)!!
            val mediaView = nativeAdView.findViewById<LevelPlayMediaView>(R.id.ad_media)!!
            val ctaView = nativeAdView.findViewById<TextView>(R.id.ad_call_to_action)!!
            val closeBtn = nativeAdView.findViewById<ImageView>(R.id.iv_ad_close)!!
            // Closing hides the ad by the controller's scene through AdManager instead of removing
            // the view here.
            closeBtn.setOnClickListener { onCloseClicked(adState, it) }
            // This may be null; the text fields are then left empty and the view is never added.
            val nativeAd = adState.readyNativeAd

            titleView.text = nativeAd?.title ?: ""
            bodyView.text = nativeAd?.body ?: ""
            advertiserView.text = nativeAd?.advertiser ?: ""

            // Extra height in dp is added to the 117dp base in the height formula below.
            var extraHeight = 0
            if (TextUtils.isEmpty(nativeAd?.advertiser)) {
                advertiserView.visibility = View.GONE
            } else {
                advertiserView.visibility = View.VISIBLE
            }
            // A visible body adds 20dp to the ad height
            if (TextUtils.isEmpty(nativeAd?.body)) {
                bodyView.visibility = View.GONE
            } else {
                bodyView.visibility = View.VISIBLE
                extraHeight += 20
            }

            // Without a call to action, a fallback text is shown.
            ctaView.text = nativeAd?.callToAction ?: StringDecryptor.decrypt("", "")
            val icon = nativeAd?.icon
            // The icon is shown only when both the icon and its drawable exist; otherwise it is
            // hidden.
            if (icon != null) {
                val drawable = icon.drawable
                if (drawable != null) {
                    iconView.setImageDrawable(icon.drawable)
                    iconView.visibility = View.VISIBLE
                } else {
                    iconView.visibility = View.GONE
                }
            } else {
                iconView.visibility = View.GONE
            }

            // These views are attached to the layout before registerNativeAdViews is called with
            // the ad further down.
            nativeAdView.titleView = titleView
            nativeAdView.iconView = iconView
            nativeAdView.mediaView = mediaView
            nativeAdView.callToActionView = ctaView
            nativeAdView.bodyView = bodyView

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Side padding is given in units of 1/750 of the window width
            layoutParams.width = ScreenUtil.getWindowWidth(activity) -
                    ScreenUtil.getWindowWidth(activity) * adState.mNativeLeftRightPadding / 750
            // Height is width × 0.523 plus dp2px(117 + extraHeight). For a 1080px window with
            // padding 30, width is 1080 − 32400/750 = 1080 − 43 = 1037. With a visible body and
            // dp2px(137) giving 411, height is 542.351 + 411 = 953.351, truncated to 953.
            layoutParams.height = (layoutParams.width * 0.523 + ScreenUtil.dp2px(
                (extraHeight + 117),
                activity
            )).toInt()

            // The same padding becomes the bottom margin or the top margin, depending on the
            // position.
            val topBottomPadding = adState.getTopBottomPadding(activity)
            // Every position other than Bottom is placed at the top.
            if (NativePosition.Bottom == adState.mNativePosition) {
                layoutParams.bottomMargin = topBottomPadding
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            } else {
                layoutParams.topMargin = topBottomPadding
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }

            nativeAdView.layoutParams = layoutParams
            // Without a ready ad, the view is built but discarded, and showInProgress is left
            // unchanged.
            if (null != nativeAd) {
                container.addView(nativeAdView)
                nativeAdView.registerNativeAdViews(nativeAd)
                adState.showInProgress = true
                // The ready ad moves to activeNativeAd and readyNativeAd is cleared, so one loaded
                // ad is attached only once.
                adState.activeNativeAd = adState.readyNativeAd
                adState.readyNativeAd = null
            }
        }

        private fun onCloseClicked(
            adState: NativeAdController,
            view: View,
        ) {
            AdManager.instance.hideNative(adState.mAdScene)
        }
    }
}
