/*
 * Banner base that adds screen placement (bottom by default) and a vertical padding, with hiding
 * left to each network.
 */
package ad.callbacks

import android.app.Activity
import app.util.ScreenUtil
import com.evlaLin.mediation.sdk.enums.BannerPosition

abstract class BannerAd : AdBase() {
    var mBannerTopBottomPadding = 0

    /** banner 位置 */
    var mBannerPosition: BannerPosition = BannerPosition.Bottom

    abstract fun hideBanner()
    
    fun getTopBottomPadding(activity: Activity): Int {
        // The padding is scaled against a 1334-unit height, multiplying before the integer
        // division. For example, 100 on a 2668 px window gives 200.
        return ScreenUtil.getWindowHeight(activity) * mBannerTopBottomPadding / 1334
    }
}
