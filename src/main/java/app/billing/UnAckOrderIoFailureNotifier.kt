/*
 * Reports a network error while fetching unacknowledged orders, using -1 as status and the
 * exception message.
 */
package app.billing

import StringCrypt.StringDecryptor
import java.io.IOException

/**
 * 通知获取未确认的订单列表失败
 *
 * @param e IOException
 */
suspend fun unAckOrderIoFailureNotifier(e: IOException) {
    val errorMessage =
        StringDecryptor.decrypt("", "") + e.message
    BillingRepository.notifyUnAckOrderListFailure(-1, errorMessage)
}
