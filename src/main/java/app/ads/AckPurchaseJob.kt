package app.ads

import app.billing.BillingRepository
import app.util.AppLogger
import StringCrypt.StringDecryptor

internal suspend fun ackPurchaseJob(orderId: String) {
    AppLogger.log(StringDecryptor.decrypt(c71, k))
    BillingRepository.ackPurchase(orderId)
}

private const val c71 = ""
private const val k = ""
