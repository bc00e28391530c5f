package app.util

import android.util.Log
import app.ads.MediationSdk

// The SDK's logger: while MediationSdk.isOpenLog is on, each line goes to logcat and to the host's WLogListener.
object Logger2 {
    private const val TAG = "EvlaLinSdk"

    @JvmStatic
    fun log(msg: String?) = write(Log.DEBUG, msg)

    @JvmStatic
    fun logE(msg: String?) = write(Log.ERROR, msg)

    fun log(tag: String, msg: String?) = log(tag + msg)

    fun logE(tag: String, msg: String?) = logE(tag + msg)

    private fun write(priority: Int, msg: String?) {
        if (!MediationSdk.isOpenLog) return
        val line = msg ?: "null"
        Log.println(priority, TAG, line)
        MediationSdk.mWLogListener?.onLog(line)
    }

    fun onLogListenerInitialized() = log("WLogListener set")
}
