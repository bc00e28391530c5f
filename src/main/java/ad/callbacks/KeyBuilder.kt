package ad.callbacks

import android.os.Handler
import android.os.Looper

/** Load timeout timer of an ad: when the fill does not come in time, the ad is marked and loaded again. */
class KeyBuilder(private val ad: AdBase, private val timeoutMills: Long) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun start() = handler.postDelayed(this, timeoutMills)

    fun cancel() = handler.removeCallbacks(this)

    override fun run() {
        ad.isTimeOutReload = true
        ad.mAdLoadType = AdLoadType.DEFAULT
        ad.reLoadAd()
    }
}
