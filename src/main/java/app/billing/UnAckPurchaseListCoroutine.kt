/*
 * Handles a failed unacknowledged-order request by still reporting the purchases PurchaseManager
 * lists as unacknowledged, converted to UnAckOrderBean, to the SDK listener. It then records the
 * interface error and logs the code and message. The listener gets no server orders here, only the
 * local list, which may be empty.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import app.util.Logger2
import billing.PurchaseManager
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean

internal fun unAckPurchaseListCoroutine(
    errorCodeVal: Int,
    errorMessageVal: String
) {
    val orderList = mutableListOf<UnAckOrderBean>()
    val unAckPurchases = PurchaseManager.getUnAcknowledgePurchaseList()
    unAckPurchases.forEach { purchase ->
        Logger2.log(StringDecryptor.decrypt("", "") + purchase.product)
        val bean = UnAckOrderBean(
            purchase_token = purchase.purchaseToken,
            w_product_name = purchase.product,
            quantity = purchase.quantity
        )
        orderList.add(bean)
    }
    // The listener is optional. With none set, the list is built but not delivered, and the error
    // is still tracked and logged.
    MediationSdk.instance.mEvlaLinSdkListener?.onUnAckPurchaseListFetched(orderList)
    AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), errorCodeVal, errorMessageVal)
    Logger2.logE(
        StringDecryptor.decrypt("", "") + errorCodeVal + StringDecryptor.decrypt("", "") + errorMessageVal
    )
}
