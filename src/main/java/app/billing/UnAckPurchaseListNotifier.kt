package app.billing

import app.ads.MediationSdk

/**
 * Reports the unacknowledged purchase list to the host app listener.
 *
 * @property purchases Unacknowledged purchases passed to the listener.
 */
internal class UnAckPurchaseListNotifier(
    private val purchases: List<*>,
) {

    fun report() {
        val listener = MediationSdk.mEvlaLinSdkListener
        listener?.onUnAckPurchaseListFetched(purchases)
    }
}
