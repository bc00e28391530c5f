/*
 * Reports an order's acknowledgement failure to BillingRepository with the HTTP status and
 * CODE_PROPS_ACK_ERROR6 with its message.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

suspend fun reportAckFailure(orderId: String, response: Response) {
    val message = BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR6)
    BillingRepository.notifyAckFailure(response.code, message, BillingCode.CODE_PROPS_ACK_ERROR6, orderId)
}
