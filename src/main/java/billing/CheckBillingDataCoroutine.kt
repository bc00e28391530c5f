/*
 * Sends a completed purchase to BillingRepository for server-side checking and turns the result
 * into a call on BillingManager's listener. PurchaseManager records the product ID before the
 * check starts. When the result lambda runs, it stores the order ID under a key built from the
 * purchase token and blanks the value stored under the product key. It then posts to the UI
 * handler either a consumed or an acknowledged notice, chosen by product type, or a consume error.
 */
package billing

import StringCrypt.StringDecryptor
import app.billing.BillingRepository
import app.util.MmkvStore
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

suspend fun checkBillingDataCoroutine(purchaseInfo: PurchaseInfo, sdkConfig: SDKConfig, orderType: Int, dollarPrice: String?, price: Double, currencyCode: String, orderId: String, productInfo: ProductInfo, manager: BillingManager, isNewPurchase: Boolean) {
    PurchaseManager.setCurrentProductId(purchaseInfo.product)
    BillingRepository.checkBillingData(sdkConfig.sdk_app_id, purchaseInfo.originalJson, purchaseInfo.signature, 
            orderType, purchaseInfo.product, dollarPrice, price, currencyCode, orderId) { success, code, msg, fromReOrder ->
        MmkvStore.putString(StringDecryptor.decrypt("", "") + purchaseInfo.purchaseToken, orderId)
        MmkvStore.putString(StringDecryptor.decrypt("", "") + productInfo.product, "")
        if (success) {
            // Consumable products get the consumed notice, and every other type gets the
            // acknowledged notice.
            if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) {
                manager.findUiHandler().post { notifyPurchaseConsumed(manager,purchaseInfo, fromReOrder, orderId, isNewPurchase) }
            } else {
                manager.findUiHandler().post { notifyPurchaseAcknowledged(manager,purchaseInfo, fromReOrder, orderId, isNewPurchase) }
            }
        } else {
            manager.log(StringDecryptor.decrypt("", "") + msg)
            manager.findUiHandler().post { notifyConsumeError(manager, msg, code) }
        }
        // The lambda returns true in every branch.
        true
    }
}
private fun notifyPurchaseConsumed(
    manager: BillingManager,
    purchaseInfo: PurchaseInfo, 
    fromReOrder: Boolean,
    orderId: String,
    isNewPurchase: Boolean
) {
    // 回调消费成功
    manager.callback?.let {
        it.onPurchaseConsumed(purchaseInfo, fromReOrder, orderId, isNewPurchase)
    }
}

private fun notifyPurchaseAcknowledged(
    manager: BillingManager,
    purchaseInfo: PurchaseInfo, 
    fromReOrder: Boolean,
    orderId: String,
    isNewPurchase: Boolean
) {
    // 回调确认成功
    manager.callback?.let {
        it.onPurchaseAcknowledged(purchaseInfo, fromReOrder, orderId, isNewPurchase)
    }
}

/**
 * Reports a failed check as ErrorType.CONSUME_ERROR with the server message and code, and does
 * nothing when no callback is set.
 */
private fun notifyConsumeError(manager: BillingManager,message: String, errorCode: Int) {
    // 回调消费错误
    manager.callback?.let {
        it.onBillingError(
            manager, 
            BillingResponse(ErrorType.CONSUME_ERROR, message, errorCode)
        )
    }
}
