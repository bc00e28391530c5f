/*
 * Logs a decrypted message, then asks BillingRepository for the unacknowledged orders; the result
 * is not used here.
 */
package app.ads

import app.billing.BillingRepository
import app.util.AppLogger
import StringCrypt.StringDecryptor

suspend fun purchaseAckCheckJob() {
    AppLogger.log(StringDecryptor.decrypt(logText, k))
    BillingRepository.getUnAckOrderList()
}

private const val logText = ""
private const val k = ""
