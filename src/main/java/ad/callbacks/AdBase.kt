/*
 * Holds the state and lifecycle every ad format shares, while loading by position with a listener,
 * readiness checks, showing, reloading and destroying are left to subclasses. startAdLoadTimeOut
 * hops to the UI thread and replaces any running KeyBuilder timer with one lasting mTimeoutMills
 * (45 seconds by default). stopAdLoadTimeOut cancels that timer.
 */
package ad.callbacks

import app.ads.AdType
import app.util.ThreadUtils
import kotlin.math.roundToInt

abstract class AdBase {
    /** 记录广告加载的时间 */
    var mStartLoadTimeMills = 0L
    abstract fun getAdType(): AdType
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the abstract
     * getAdType it delegates to.
     */
    val adType: AdType @JvmName("adTypeValue") get() = getAdType()
    /** str              - 广告位 */
    var mAdPosition: String? = null
    var mAdListener: AdSlotListener? = null

    /** 广告加载类型 */
    var mAdLoadType: AdLoadType = AdLoadType.DEFAULT

    /** 广告填充超时，需要重新加载 （即填充超时） */
    var isTimeOutReload: Boolean = false
    var mAdShowRevenue = 0.0  // 显示时的价值
    var mAdFillRevenue = 0.0  // 填充时加载的价值

    /** 广告是否已经显示了 */
    var mIsAdShowing: Boolean = false
    abstract fun load(adPosition: String, listener: AdSlotListener?)

    abstract fun reLoadAd()

    abstract fun isReady(): Boolean

    abstract fun show()
    abstract fun destroy()

    private var loadTimer: KeyBuilder? = null //定时器

    /** 广告超时 */
    var mTimeoutMills: Long = 45 * 1000L

    /** 广告场景 string */
    var mAdScene: String = ""


    var mTempAdScene: String = "" //暂存 数据



    /**
     * 毫秒转秒
     */
    fun changeMillToSecond(mill: Long): Int {
        var millVar = mill
        // Negative input clamps to zero, and dividing by 1000.0 rounds rather than truncates: 1499
        // ms gives 1 and 1500 ms gives 2.
        if (millVar < 0) {
            millVar = 0
        }

        return (millVar /  1000.0).roundToInt()
    }


    /** 开始超时 */
    fun startAdLoadTimeOut() {
        //切换到 主线程 启动计时器
        ThreadUtils.runOnUIThread {
            startLoadTimeoutTimer()
        }
    }

    /** 结束 */
    fun stopAdLoadTimeOut() {
        loadTimer?.cancel()
    }

    /**
     * 开始 定时器
     */
    private fun startLoadTimeoutTimer() {
        // Cancelling first means a restart never leaves two timers running for one ad.
        loadTimer?.cancel()
        loadTimer = KeyBuilder(this, mTimeoutMills)
        loadTimer?.start()
    }
}
