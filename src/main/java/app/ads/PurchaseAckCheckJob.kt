package app.ads

import app.billing.BillingRepository
import app.logging.AppLogger
import app.util.StringCrypt

suspend fun purchaseAckCheckJob() {
    AppLogger.log(StringCrypt.decrypt(logText, k))
    BillingRepository.getUnAckOrderList()
}

private const val logText = ""
private const val k = ""
