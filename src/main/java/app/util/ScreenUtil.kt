/*
 * Converts between dp and pixels, reads window size and orientation, and decides whether an
 * activity's window counts as short. isShortDevice combines the size getters with the orientation
 * check and logs its inputs for either outcome.
 */
package app.util

import StringCrypt.StringDecryptor
import app.ads.DecryptLogger
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build

object ScreenUtil {

    fun dp2px(dpVal: Int, context: Context): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (dpVal * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dp(pxVal: Int, context: Context): Int {
        // Uses the same rounding: 28 px at density 2.75 gives about 10.18 + 0.5, which truncates
        // to 10.
        return (pxVal / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getWindowWidth(activity: Activity): Int {
        // API 30 and later read the current window bounds; earlier levels fall back to the default
        // display's size.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.bounds.width()
        } else {
            activity.windowManager.defaultDisplay.width
        }
    }

    fun getWindowHeight(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.bounds.height()
        } else {
            activity.windowManager.defaultDisplay.height
        }
    }

    fun isLandscapeMode(activity: Activity): Boolean {
        val orientation: Int = activity.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isPortraitMode(activity: Activity): Boolean {
        val orientation: Int = activity.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * A null activity or a zero dimension counts as short. Otherwise the window is short when
     * width divided by height exceeds 0.5622. For example, 1080x1920 gives 0.5625, which is short,
     * while 1080x2400 gives 0.45, which is not. A landscape window always has a ratio above 1, so
     * it is short.
     */
    fun isShortDevice(activity: Activity?): Boolean {
        if (activity == null) return true
        val w = getWindowWidth(activity)
        val h = getWindowHeight(activity)
        if (h == 0 || w == 0) return true
        val ratio = w / h.toFloat()
        val shortRatio = 0.5622
        if (ratio > shortRatio) {

            // Both branches log the same orientation, size and ratio; only the returned value
            // differs.
            DecryptLogger.logDecrypted("0DAEE8C6", "",

                StringBuilder()
                    .append(StringDecryptor.decrypt("", ""))
                    .append(isPortraitMode(activity))
                    .append(StringDecryptor.decrypt("", "")).append(w)
                    .append(StringDecryptor.decrypt("", "")).append(h)
                    .append(StringDecryptor.decrypt("", "")).append(ratio)
            )

            return true
        } else {

            DecryptLogger.logDecrypted("0DAEE8C6", "",

                StringBuilder()
                    .append(StringDecryptor.decrypt("", ""))
                    .append(isPortraitMode(activity))
                    .append(StringDecryptor.decrypt("", "")).append(w)
                    .append(StringDecryptor.decrypt("", "")).append(h)
                    .append(StringDecryptor.decrypt("", "")).append(ratio)
            )
            return false
        }
    }
}
