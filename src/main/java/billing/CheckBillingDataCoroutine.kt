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

suspend fun checkBillingDataCoroutine(purchaseInfo: PurchaseInfo, sdkConfig: SDKConfig, purchaseState: Int, purchaseToken: String?, purchaseTime: Double, orderId: String?, productId: String, productInfo: ProductInfo, manager: BillingManager, isSubscription: Boolean) {
    PurchaseManager.setCurrentProductId(purchaseInfo.product)
    BillingRepository.checkBillingData(sdkConfig.sdk_app_id, purchaseInfo.originalJson, purchaseInfo.signature, 
            purchaseState, purchaseInfo.product, purchaseToken, purchaseTime, orderId!!, productId) { success, code, msg, fromReOrder ->
        MmkvStore.putString(StringDecryptor.decrypt("", "") + purchaseInfo.purchaseToken, productId)
        MmkvStore.putString(StringDecryptor.decrypt("", "") + productInfo.product, "")
        if (success) {
            if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) {
                manager.findUiHandler().post { notifyPurchaseConsumed(manager,purchaseInfo, fromReOrder, productId, isSubscription) }
            } else {
                manager.findUiHandler().post { notifyPurchaseAcknowledged(manager,purchaseInfo, fromReOrder, productId, isSubscription) }
            }
        } else {
            manager.log(StringDecryptor.decrypt("", "") + msg)
            manager.findUiHandler().post { notifyConsumeError(manager, msg, code) }
        }
        true
    }
}
private fun notifyPurchaseConsumed(
    manager: BillingManager,
    purchaseInfo: PurchaseInfo, 
    fromReOrder: Boolean,
    orderId: String,
    isSubscription: Boolean
) {
    // 回调消费成功
    manager.callback?.let {
        (it as BillingListener).onPurchaseConsumed(purchaseInfo, fromReOrder, orderId, isSubscription)
    }
}

private fun notifyPurchaseAcknowledged(
    manager: BillingManager,
    purchaseInfo: PurchaseInfo, 
    fromReOrder: Boolean,
    orderId: String,
    isSubscription: Boolean
) {
    // 回调确认成功
    manager.callback?.let {
        (it as BillingListener).onPurchaseAcknowledged(purchaseInfo, fromReOrder, orderId, isSubscription)
    }
}

private fun notifyConsumeError(manager: BillingManager,message: String, errorCode: Int) {
    // 回调消费错误
    manager.callback?.let {
        (it as BillingListener).onBillingError(
            manager, 
            BillingResponse(ErrorType.CONSUME_ERROR, message, errorCode)
        )
    }
}
