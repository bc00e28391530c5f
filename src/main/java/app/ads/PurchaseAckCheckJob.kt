package app.ads

import app.billing.BillingRepository
import app.logging.AppLogger
import app.util.StringCrypt

suspend fun purchaseAckCheckJob() {
    AppLogger.log(StringCrypt.decrypt(c64, k))
    BillingRepository.getUnAckOrderList()
}

private const val c64 = ""
private const val k = ""
