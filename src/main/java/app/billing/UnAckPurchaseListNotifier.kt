package app.billing

import app.ads.MediationSdk
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean

/**
 * Reports the unacknowledged purchase list to the host app listener.
 *
 * @property purchases Unacknowledged purchases passed to the listener.
 */
internal class UnAckPurchaseListNotifier(
    private val purchases: List<UnAckOrderBean>,
) {

    fun report() {
        val listener = MediationSdk.mEvlaLinSdkListener
        listener?.onUnAckPurchaseListFetched(purchases)
    }
}
