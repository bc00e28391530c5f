package com.evlaLin.mediation.sdk.models

import com.android.billingclient.api.Purchase
import com.evlaLin.mediation.sdk.enums.SkuProductType

/** A Play purchase of one product, with the product's kind and details. */
data class PurchaseInfo(
    val purchase: Purchase,
    val product: String,
    val skuProductType: SkuProductType,
    val productInfo: ProductInfo?
) {
    val originalJson: String get() = purchase.originalJson
    val signature: String get() = purchase.signature
    val purchaseToken: String get() = purchase.purchaseToken
    val quantity: Int get() = purchase.quantity
    val isAcknowledged: Boolean get() = purchase.isAcknowledged
    // Play gives no order id for some purchases (e.g. pending ones)
    val orderId: String get() = purchase.orderId ?: ""
}
