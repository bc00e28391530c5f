package app.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

// Runs work on the main thread or on the SDK's background pool.
object ThreadUtils {
    val mainHandler = Handler(Looper.getMainLooper())
    private val threadPool = Executors.newCachedThreadPool()

    @JvmStatic
    fun runOnUIThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    @JvmStatic
    fun runOnThreadPool(block: () -> Unit) {
        threadPool.execute(block)
    }
}
