/*
 * Reports a failed fetch of the unacknowledged-order list after an error reply, joining a
 * decrypted prefix with the server message and passing the HTTP status.
 */
package app.billing

import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.UnAckOrderResponse
import okhttp3.Response

/**
 * 通知获取未确认的订单列表失败
 *
 * @param response http返回值
 * @param unAckOrderResponse 未确认的订单列表接口返回值
 */
suspend fun unAckOrderHttpFailureNotifier(response: Response, unAckOrderResponse: UnAckOrderResponse) {
    val errorMessage =
        StringDecryptor.decrypt("", "") + unAckOrderResponse.message
    BillingRepository.notifyUnAckOrderListFailure(response.code, errorMessage)
}
