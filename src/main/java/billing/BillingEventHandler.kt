/*
 * Reacts to billing callbacks by updating the shared state in PurchaseManager, sending analytics
 * events, showing toasts and passing each outcome on to the MediationSdk listener when one is set.
 * Product lists for two product types are gathered across separate callbacks into one shared list,
 * which is forwarded only after both types have reported. Acknowledged and consumed purchases are
 * stored by purchase token and in per-type ownership lists before the listener is told and revenue
 * is tracked. Queries for existing purchases rebuild those ownership lists. Most outcome paths end
 * by hiding the loading dialog.
 */
package billing

import StringCrypt.StringDecryptor
import android.text.TextUtils
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import app.util.Logger2
import app.util.ToastHelper
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

class BillingEventHandler : BillingCallbackBase {

    /**
     * Errors are reported against PurchaseManager.currentProductId, the product whose purchase is
     * in progress, not against anything carried in the error itself.
     */
    override fun onBillingError(manager: BillingManager, error: BillingResponse) {
        Logger2.log(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "") + error.errorType + StringDecryptor.decrypt("", "") + error.responseCode + StringDecryptor.decrypt("", "") + error.debugMessage
        )
        // BILLING_ERROR returns at once, so no analytics, toast or listener call happens and the
        // loading dialog stays open.
        if (ErrorType.BILLING_ERROR == error.errorType) {
            return
        }
        val currentPurchaseProductId = PurchaseManager.currentProductId
        if (currentPurchaseProductId != null) {
            AnalyticsTracker.trackBillingPurchaseFailed(currentPurchaseProductId, error.errorType.toString(), error.responseCode, error.debugMessage)
        }
        // CODE_CONSUME_ERROR9 only suppresses the toast; analytics, the listener and hiding the
        // dialog still run.
        if (error.responseCode != BillingCode.CODE_CONSUME_ERROR9) {
            // The toast falls back to the error type's name when the debug message is null or
            // empty.
            if (TextUtils.isEmpty(error.debugMessage)) {
                ToastHelper.showToast(error.errorType.toString())
            } else {
                ToastHelper.showToast(error.debugMessage)
            }
        }
        val purchaseListener = MediationSdk.mEvlaLinSdkListener
        if (purchaseListener != null) {
            // With no current product, the listener gets an empty product id rather than being
            // skipped.
            purchaseListener.onPurchaseFail(PurchaseManager.currentProductId ?: "", error.responseCode, error.errorType.toString(), error.debugMessage)
        }
        MediationSdk.hideLoadingDialog()
    }

    override fun onProductsFetched(skuProductType: String?, skuProductInfoList: MutableList<ProductInfo>) {
        // Any type other than the two expected values throws IllegalStateException through
        // error(), before any of its products are added.
        if (skuProductType == StringDecryptor.decrypt("", "")) {
            PurchaseManager.emptyListFlags[StringDecryptor.decrypt("", "")] = true
        } else if (skuProductType == StringDecryptor.decrypt("", "")) {
            PurchaseManager.emptyListFlags[StringDecryptor.decrypt("", "")] = true
        } else {
            error(StringDecryptor.decrypt("", ""))
        }
        // ✅ 把本次结果加进去（跨多次回调累积）
        for (productInfo in skuProductInfoList) {
            PurchaseManager.fetchedProductInfoList.add(productInfo)
        }

        // ✅ 两类都拿到才回调（顺序无所谓）
        val inappDone = PurchaseManager.emptyListFlags[StringDecryptor.decrypt("", "")] == true
        // Comparing with == true treats a missing key (null) as not done.
        val subsDone = PurchaseManager.emptyListFlags[StringDecryptor.decrypt("", "")] == true
        // Example: the subscription list arrives first and sets only its flag, so nothing is
        // forwarded; the in-app list then sets the second flag, and the whole combined list is
        // forwarded once.
        if (inappDone && subsDone) {
            for (productInfo in PurchaseManager.fetchedProductInfoList) {
                Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + productInfo.product + StringDecryptor.decrypt("", "") + productInfo.skuProductType)
            }
            val purchaseListener = MediationSdk.mEvlaLinSdkListener
            if (purchaseListener != null) {
                purchaseListener.onProductsFetched(PurchaseManager.fetchedProductInfoList)
            }
        }
    }

    override fun onProductsPurchased(purchases: MutableList<PurchaseInfo>) {
        // This callback only logs and hides the dialog; PurchaseManager state and the listener are
        // updated later, in the acknowledged and consumed callbacks.
        Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchases.size)
        for (purchaseInfo in purchases) {
            Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchaseInfo.product + StringDecryptor.decrypt("", "") + purchaseInfo.quantity + StringDecryptor.decrypt("", "") + purchaseInfo.originalJson)
        }
        MediationSdk.hideLoadingDialog()
    }

    override fun onPurchaseAcknowledged(purchaseInfo: PurchaseInfo, status: Boolean, orderId: String, isNewPurchase: Boolean) {
        Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchaseInfo.product + StringDecryptor.decrypt("", "") + status)
        // Lists are deduplicated by product id, so acknowledging a product a second time leaves
        // one entry. Non-consumables are also marked as purchased, even when already listed. Types
        // other than these two skip both lists but are still stored in the token map.
        if (purchaseInfo.skuProductType == SkuProductType.NON_CONSUMABLE) {
            var alreadyAdded = false
            for (purchase in PurchaseManager.nonConsumePurchasedInfoList) {
                if (purchase.product == purchaseInfo.product) {
                    alreadyAdded = true
                    break
                }
            }
            if (!alreadyAdded) {
                PurchaseManager.nonConsumePurchasedInfoList.add(purchaseInfo)
            }
            PurchaseManager.setNonConsumablePurchased(purchaseInfo.product)
        } else if (purchaseInfo.skuProductType == SkuProductType.SUBSCRIPTION) {
            var alreadyAdded = false
            for (purchase in PurchaseManager.subPurchasedInfoList) {
                if (purchase.product == purchaseInfo.product) {
                    alreadyAdded = true
                    break
                }
            }
            if (!alreadyAdded) {
                PurchaseManager.subPurchasedInfoList.add(purchaseInfo)
            }
        }
        // Keyed by purchase token, so a repeat token replaces the earlier entry.
        PurchaseManager.mSuccessPurchasesMap[purchaseInfo.purchaseToken] = purchaseInfo
        val purchaseListener = MediationSdk.mEvlaLinSdkListener
        if (purchaseListener != null) {
            purchaseListener.onPurchaseSuccess(purchaseInfo)
        }
        AnalyticsTracker.trackBillingPurchaseSuccess(purchaseInfo.product, isNewPurchase, orderId)
        // Revenue is tracked only when status is false; when it is true the raw purchase JSON is
        // logged as an error instead.
        if (!status) {
            PurchaseManager.trackBillingRevenue(purchaseInfo, orderId)
        } else {
            Logger2.logE(StringDecryptor.decrypt("", "") + purchaseInfo.originalJson)
        }
    }

    override fun onPurchaseConsumed(purchaseInfo: PurchaseInfo, status: Boolean, orderId: String, isNewPurchase: Boolean) {
        Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchaseInfo.product + StringDecryptor.decrypt("", "") + status)
        // Unlike the acknowledged path, no ownership list is touched here, but the product is
        // still marked through setNonConsumablePurchased.
        PurchaseManager.mSuccessPurchasesMap[purchaseInfo.purchaseToken] = purchaseInfo
        PurchaseManager.setNonConsumablePurchased(purchaseInfo.product)
        val purchaseListener = MediationSdk.mEvlaLinSdkListener
        if (purchaseListener != null) {
            purchaseListener.onPurchaseSuccess(purchaseInfo)
        }
        AnalyticsTracker.trackBillingPurchaseSuccess(purchaseInfo.product, isNewPurchase, orderId)
        if (!status) {
            PurchaseManager.trackBillingRevenue(purchaseInfo, orderId)
        } else {
            Logger2.logE(StringDecryptor.decrypt("", "") + purchaseInfo.originalJson)
        }
    }

    override fun onPurchasedProductsFetched(productType: ProductType, purchases: MutableList<PurchaseInfo>) {
        // INAPP and SUBS clear their list first, so each query replaces the earlier contents
        // rather than adding to them.
        when (productType) {
            ProductType.INAPP -> {
                PurchaseManager.nonConsumePurchasedInfoList.clear()
                Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchases.size)
                for (purchase in purchases) {
                    Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchase.originalJson)
                    // Only acknowledged purchases are kept. Example: three purchases with two
                    // acknowledged leave two in the list, while the listener still receives all
                    // three.
                    if (purchase.isAcknowledged) {
                        PurchaseManager.setNonConsumablePurchased(purchase.product)
                        PurchaseManager.nonConsumePurchasedInfoList.add(purchase)
                    }
                }
            }
            ProductType.SUBS -> {
                PurchaseManager.subPurchasedInfoList.clear()
                Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchases.size)
                for (purchase in purchases) {
                    Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchase.originalJson)
                    if (purchase.isAcknowledged) PurchaseManager.subPurchasedInfoList.add(purchase)
                }
            }
            // COMBINED only logs its count and leaves both lists unchanged.
            ProductType.COMBINED -> {
                Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + purchases.size)
            }
        }
        val purchaseListener = MediationSdk.mEvlaLinSdkListener
        // The listener gets the unfiltered list whatever the product type, and the loading dialog
        // is not hidden here.
        purchaseListener?.onPurchasedProductsFetched(productType, purchases)
    }
}
