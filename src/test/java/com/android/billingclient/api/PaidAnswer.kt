package com.android.billingclient.api

import java.util.UUID

/** Test only: Play answers a launched flow as paid and the account owns the purchase (the stand-in answers unpaid). */
fun BillingClient.answerPaid(productId: String, type: String) {
    val token = UUID.randomUUID().toString()
    val purchase = Purchase(
        """{"orderId":"GPA.$token","productId":"$productId","purchaseToken":"$token","purchaseState":0,"quantity":1,"acknowledged":false}""", ""
    )
    BillingClient.OWNED[token] = purchase
    BillingClient.OWNED_TYPES[token] = type
    listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
}
