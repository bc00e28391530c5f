package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode

/**
 * 通知购买确认确认失败
 *
 * @param orderId 订单id
 */
suspend fun ackFailureNotifier(orderId: String) {
    val code = 500003
    val errorMessage = BillingCode.getMessageByCode(code)
    BillingRepository.notifyAckFailure(-1, errorMessage, code, orderId)
}
