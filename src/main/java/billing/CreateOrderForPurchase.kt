/*
 * Starts a backend order for a Play purchase: PurchaseManager.getProductType gives the order's
 * product type, and a PurchaseOrderCallback carries the purchase onward.
 */
package billing

import app.billing.BillingRepository
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.PurchaseInfo

suspend fun createOrderForPurchase(
    purchaseInfo: PurchaseInfo,
    productType: ProductType,
    billingManager: BillingManager
) {
    val orderProductType = PurchaseManager.getProductType(purchaseInfo.product)
    BillingRepository.createOrder(
        orderProductType, purchaseInfo.product,
        PurchaseOrderCallback(productType, purchaseInfo, billingManager)
    )
}
