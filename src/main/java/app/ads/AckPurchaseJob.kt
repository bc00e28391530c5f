package app.ads

import app.billing.BillingRepository
import app.logging.AppLogger
import app.util.StringCrypt

internal suspend fun ackPurchaseJob(orderId: String) {
    AppLogger.log(StringCrypt.decrypt(logText, k))
    BillingRepository.ackPurchase(orderId)
}

private const val logText = ""
private const val k = ""
