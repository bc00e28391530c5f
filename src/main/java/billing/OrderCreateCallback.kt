/*
 * Handles the result of an order-creation request as a function object. On success it starts the
 * store purchase flow for the product and records a success event. On failure it records the code
 * and message, then posts a PLATFORM_ERROR to the manager's callback on the UI handler. It returns
 * true in both cases.
 */
package billing

import android.app.Activity
import app.util.AnalyticsTracker
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.models.BillingResponse

class OrderCreateCallback(
    private val manager: BillingManager,
    private val activity: Activity,
    private val productId: String,
    private val responseCode: Int
) : (Boolean, String, Int, String) -> Boolean {
    
    override fun invoke(success: Boolean, vGoOrderId: String, code: Int, msg: String): Boolean {
        if (success) {
            manager.startPurchase(activity, productId, responseCode)
            
            // The second argument is false here, while PurchaseOrderCallback passes true on
            // success.
            AnalyticsTracker.trackBillingOrderCreateStatus(productId, false, true, vGoOrderId, 0, "")
        } else {
            AnalyticsTracker.trackBillingOrderCreateStatus(productId, false, false, vGoOrderId, code, msg)
            
            // 回调错误
            val handler = manager.findUiHandler()
            handler.post {
                reportBillingError(manager, msg, code)
            }
        }
        return true
    }
    
    companion object {
        /**
         * Sends the server's own message and code, and is skipped when no callback is set.
         */
        private fun reportBillingError(
            manager: BillingManager,
            message: String, 
            errorCode: Int
        ) {
            // 回调平台错误
            manager.callback?.let {
                it.onBillingError(
                    manager, 
                    BillingResponse(ErrorType.PLATFORM_ERROR, message, errorCode)
                )
            }
        }
    }
}
