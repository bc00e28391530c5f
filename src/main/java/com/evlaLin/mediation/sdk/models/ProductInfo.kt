package com.evlaLin.mediation.sdk.models

import com.android.billingclient.api.ProductDetails
import com.evlaLin.mediation.sdk.enums.SkuProductType

/** A configured product with its Play details (null until Play has answered for it). */
data class ProductInfo(
    val product: String,
    val skuProductType: SkuProductType,
    val productDetails: ProductDetails? = null
) {
    val name: String? get() = productDetails?.name
    val oneTimePurchaseOfferDetails: ProductDetails.OneTimePurchaseOfferDetails? get() = productDetails?.oneTimePurchaseOfferDetails
    val subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails>? get() = productDetails?.subscriptionOfferDetails
}
