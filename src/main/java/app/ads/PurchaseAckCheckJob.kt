package app.ads

import app.billing.BillingRepository
import app.util.AppLogger
import StringCrypt.StringDecryptor

suspend fun purchaseAckCheckJob() {
    AppLogger.log(StringDecryptor.decrypt(c64, k))
    BillingRepository.getUnAckOrderList()
}

private const val c64 = ""
private const val k = ""
