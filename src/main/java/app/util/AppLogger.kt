package app.util

// The logger under its other name.
object AppLogger {
    @JvmStatic
    fun log(msg: String?) = Logger2.log(msg)

    @JvmStatic
    fun logE(msg: String?) = Logger2.logE(msg)

    fun log(tag: String, msg: String?) = Logger2.log(tag, msg)

    fun logE(tag: String, msg: String?) = Logger2.logE(tag, msg)
}
