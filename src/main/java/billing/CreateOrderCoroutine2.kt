package billing

import app.billing.BillingRepository
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.PurchaseInfo

suspend fun createOrderCoroutine2(
    productInfo: PurchaseInfo,
    productType: ProductType,
    billingManager: BillingManager
) {
    val orderProductType = PurchaseManager.getProductType(productInfo.product)
    BillingRepository.createOrder(
        orderProductType, productInfo.product,
        PurchaseOrderCallback(productType, productInfo, billingManager)
    )
}
