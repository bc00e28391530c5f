package app.ads

import ad.callbacks.AdSlot
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/** Told by a slot when its ad has filled while a show is waiting. */
interface AdFillCallback {
    fun onSuccess(adItem: AdItem, ad: AdSlot)
}

/** The fill that a waiting show is told about. */
class AdItem(val adFillRevenue: Double, val adPosition: String)

/**
 * Waits up to [waitSeconds] for a slot of [adType] to fill (the slots' fill callbacks put filled slots into [finish]),
 * then hands the best-priced ready one (or null) to [callback], unless it has been answered already ([done]).
 */
suspend fun AdEngineTask(
    waitSeconds: Int,
    finish: MutableMap<String, Any>,
    adType: AdType,
    callback: (AdSlot?) -> Boolean,
    done: Ref.BooleanRef
) {
    var waited = 0
    while (finish.isEmpty() && waited < waitSeconds * 1000) {
        delay(100)
        waited += 100
    }
    if (done.element) return
    done.element = true
    val best = finish.values.filterIsInstance<AdSlot>().filter { it.isReady() && it.adConfig.type == adType }
        .sortedWith(AdRevenueComparator()).firstOrNull()
    callback(best)
}
