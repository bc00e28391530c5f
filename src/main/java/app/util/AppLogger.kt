package app.util

// The logger under its other name, with the helpers that some callers reach through it.
object AppLogger {
    @JvmStatic
    fun log(msg: String?) = Logger2.log(msg)

    @JvmStatic
    fun logE(msg: String?) = Logger2.logE(msg)

    fun log(tag: String, msg: String?) = Logger2.log(tag, msg)

    fun logE(tag: String, msg: String?) = Logger2.logE(tag, msg)

    val Logger2 = app.util.Logger2
    val MmkvStore = app.util.MmkvStore
    val AnalyticsTracker = app.util.AnalyticsTracker
    val ThreadUtils = app.util.ThreadUtils
    val ScreenUtil = app.util.ScreenUtil
}
