/*
 * Logs a decrypted message, then asks BillingRepository to acknowledge the purchase with the given
 * order id.
 */
package app.ads

import app.billing.BillingRepository
import app.util.AppLogger
import StringCrypt.StringDecryptor

internal suspend fun ackPurchaseJob(orderId: String) {
    AppLogger.log(StringDecryptor.decrypt(logText, k))
    BillingRepository.ackPurchase(orderId)
}

private const val logText = ""
private const val k = ""
