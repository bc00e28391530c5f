package billing

import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

// What BillingManager reports: errors, fetched products, purchases (delivered, then consumed or acknowledged
// after the backend's verify) and the owned purchases of a type.
interface BillingCallbackBase {
    fun onBillingError(manager: BillingManager, error: BillingResponse)
    fun onProductsFetched(skuProductType: String?, skuProductInfoList: MutableList<ProductInfo>)
    fun onProductsPurchased(purchases: MutableList<PurchaseInfo>)
    fun onPurchaseAcknowledged(purchaseInfo: PurchaseInfo, status: Boolean, orderId: String, isNewPurchase: Boolean)
    fun onPurchaseConsumed(purchaseInfo: PurchaseInfo, status: Boolean, orderId: String, isNewPurchase: Boolean)
    fun onPurchasedProductsFetched(productType: ProductType, purchases: MutableList<PurchaseInfo>)
}
