package app.billing

import kotlinx.coroutines.delay

// Waits up to 3 seconds for the online config, then notifies the ready callback.
suspend fun waitForOnlineConfig() {
    val startTime = System.currentTimeMillis()
    val timeout = 3000L
    while (!AdStrategyManager.isGetOnlineConfig && System.currentTimeMillis() - startTime < timeout) {
        delay(200)
    }
    AdStrategyManager.onReady?.invoke(true)
    AdStrategyManager.waiting = false
}
