/*
 * Handles the order result for a purchase the store has already completed. On success it passes
 * the purchase and the returned order ID to BillingManager.processPurchase. On failure it posts a
 * PLATFORM_ERROR to the manager's callback on the UI handler. Analytics events are recorded only
 * when the product type is not COMBINED.
 */
package billing

import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.PurchaseInfo

class PurchaseOrderCallback(
    private val productType: ProductType,
    private val purchaseInfo: PurchaseInfo,
    private val manager: BillingManager
) : (Boolean, String, Int, String) -> Boolean {
    
    override fun invoke(success: Boolean, vGoOrderId: String, code: Int, msg: String): Boolean {
        if (success) {
            if (productType != ProductType.COMBINED) {
                AnalyticsTracker.trackBillingOrderCreateStatus(
                    purchaseInfo.product, true, true, vGoOrderId, 0, ""
                )
            }
            // The third argument is true for every type except COMBINED.
            manager.processPurchase(purchaseInfo, vGoOrderId, productType != ProductType.COMBINED)
        } else {
            if (productType != ProductType.COMBINED) {
                AnalyticsTracker.trackBillingOrderCreateStatus(
                    purchaseInfo.product, false, false, vGoOrderId, code, msg
                )
            }
            
            // 回调错误
            val handler = manager.findUiHandler()
            handler.post {
                // Only the code is passed on; the message comes from a fixed decrypted string
                // rather than from msg.
                reportPlatformError(manager, code)
            }
        }
        return true
    }
    
    companion object {
        private fun reportPlatformError(manager: BillingManager, errorCode: Int) {
            // 回调平台错误
            manager.callback?.let {
                it.onBillingError(
                    manager, 
                    BillingResponse(
                        ErrorType.PLATFORM_ERROR, 
                        StringDecryptor.decrypt("", ""), 
                        errorCode
                    )
                )
            }
        }
    }
}
