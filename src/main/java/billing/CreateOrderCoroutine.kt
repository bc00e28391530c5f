/*
 * Creates an order through BillingRepository using PurchaseManager's product type, and
 * OrderCreateCallback starts the purchase once the order exists.
 */
package billing

import android.app.Activity
import app.billing.BillingRepository

suspend fun createOrderCoroutine(productId: String, manager: BillingManager, activity: Activity, responseCode: Int) {
    val type = PurchaseManager.getProductType(productId)
    val callback = OrderCreateCallback(manager, activity, productId, responseCode)
    BillingRepository.createOrder(type, productId, callback)
}
