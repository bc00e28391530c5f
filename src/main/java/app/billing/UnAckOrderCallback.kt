/*
 * Handles the HTTP reply for the unacknowledged-order list. On success it removes each returned
 * order from PurchaseManager.mSuccessPurchasesMap by purchase token. It then merges those orders
 * with the purchases PurchaseManager still lists as unacknowledged and reports the combined list
 * on the main thread. A non-2xx status, a body code other than 200 and I/O failure after the last
 * retry each go to their own notifier, always launched on Dispatchers.Main. On I/O failure the
 * same instance is enqueued again, so retryCount carries across attempts.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.Logger2
import billing.PurchaseManager
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import com.evlaLin.mediation.sdk.bean.UnAckOrderResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class UnAckOrderCallback(
    private val request: Request
) : Callback {
    /**
     * Counts the retries already made. With maxRetry at 1, the request is sent at most twice.
     */
    var retryCount: Int = 0

    // 最大重试次数
    val maxRetry = 1

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                val message = StringDecryptor.decrypt("", "") + response.code
                BillingRepository.notifyUnAckOrderListFailure(response.code, message)
            }
            return
        } else {
            val responseBody = response.body?.string()
            Logger2.log(StringDecryptor.decrypt("", "") + responseBody)
            val unAckOrderResponse = Gson().fromJson(responseBody, UnAckOrderResponse::class.java)
            //接口调用请求成功
            if (unAckOrderResponse.code == 200) {
                // A missing data list is treated as empty, so only local unacknowledged purchases
                // are reported.
                val orderData = unAckOrderResponse.data ?: emptyList()
                //服务端返回的订单从成功购买集合中删除
                orderData.forEach { order ->
                    PurchaseManager.mSuccessPurchasesMap.remove(order.purchase_token)
                }
                //未分配的集合中转换成单独的 UnAckOrderBean
                val unAckPurchases = PurchaseManager.getUnAcknowledgePurchaseList()
                val purchaseOrderList = mutableListOf<UnAckOrderBean>()
                unAckPurchases.forEach { purchase ->
                    Logger2.log(StringDecryptor.decrypt("", "") + purchase.product)
                    val bean = UnAckOrderBean(
                        purchase_token = purchase.purchaseToken,
                        w_product_name = purchase.product,
                        quantity = purchase.quantity
                    )
                    purchaseOrderList.add(bean)
                }
                //回传訂單轉單獨的 UnAckOrderBean 集合
                val orderList = mutableListOf<UnAckOrderBean>()
                orderData.forEach { order ->
                    val bean = UnAckOrderBean(
                        purchase_token = order.purchase_token,
                        w_product_name = order.w_product_name,
                        quantity = order.quantity
                    )
                    orderList.add(bean)
                }
                //合併返回给 到主线程的数据集合
                val result = (orderList + purchaseOrderList).toMutableList()
                CoroutineScope(Dispatchers.Main).launch {
                    UnAckPurchaseListNotifier(result).report()
                }

            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    unAckOrderHttpFailureNotifier(response, unAckOrderResponse)
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // The first failure retries. The second failure, with retryCount already at 1, goes to the
        // I/O failure notifier.
        if (retryCount < maxRetry) {
            retryCount++
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
            return
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                unAckOrderIoFailureNotifier(e)
            }
        }
    }
}
