package ad.callbacks

import android.app.Activity
import app.util.ScreenUtil
import com.evlaLin.mediation.sdk.enums.NativePosition

abstract class NativeAdBase : AdBase() {
    var mNativePosition: NativePosition = NativePosition.Bottom
    var mNativeTopBottomPadding=0
    var mNativeLeftRightPadding=0

    // Padding is specified against a 1334px reference height and scaled to the window.
    fun getTopBottomPadding(activity: Activity):Int{
        return mNativeTopBottomPadding * ScreenUtil.getWindowHeight(activity) / 1334
    }
    abstract fun setAdExpiration()
    abstract fun hideNative(animate: Boolean, validClose: ((validClose: Boolean) -> Boolean)?)
}
