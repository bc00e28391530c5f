/*
 * Reports an acknowledgement failure caused by an HTTP reply, passing the response status code
 * with ACK_ERROR7 and its message to BillingRepository.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

/**
 * 通知购买确认确认失败
 *
 * @param orderId 订单id
 * @param response response
 */
suspend fun ackHttpFailureNotifier(orderId: String, response: Response) {
    val code = BillingCode.CODE_PROPS_ACK_ERROR7
    val errorMessage = BillingCode.getMessageByCode(code)
    BillingRepository.notifyAckFailure(response.code, errorMessage, code, orderId)
}
