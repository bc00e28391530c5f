/*
 * Runs action repeatedly, every intervalMillis, on a Default-dispatcher coroutine. A pause keeps
 * the part of the interval already waited, so the next start fires after only the remainder.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.system.measureTimeMillis

class PausableTimer(private val intervalMillis: Long, private val action: () -> Unit) {
    private var job: Job? = null
    private var elapsedMillis: Long = 0
    private var startMillis: Long = 0

    fun start() {
        if (job?.isActive == true) return

        startMillis = System.currentTimeMillis()
        job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // After a pause, this waits only what is left. With an interval of 1000 and a
                // pause 300 ms after the last tick, elapsedMillis is 300 and the delay is 700 ms.
                delay(intervalMillis - elapsedMillis)
                action()
                // Timing an empty block yields about zero, so later ticks wait the full interval.
                elapsedMillis = measureTimeMillis { }
                startMillis = System.currentTimeMillis()
            }
        }
    }

    fun pause() {
        job?.let {
            if (it.isActive) {
                it.cancel()
                elapsedMillis += System.currentTimeMillis() - startMillis
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
