/*
 * Reports a failed purchase acknowledgement for an order to BillingRepository, using ACK_ERROR3
 * and its message with -1 as status.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode

/**
 * 通知购买确认确认失败
 *
 * @param orderId 订单id
 */
suspend fun ackFailureNotifier(orderId: String) {
    val code = BillingCode.CODE_PROPS_ACK_ERROR3
    val errorMessage = BillingCode.getMessageByCode(code)
    // -1 fills the slot where the HTTP variant passes a response status.
    BillingRepository.notifyAckFailure(-1, errorMessage, code, orderId)
}
