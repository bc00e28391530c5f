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
    var retryCount: Int = 0

    // 最大重试次数
    val maxRetry = 1

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                val errorCodeVal = response.code
                val message = StringDecryptor.decrypt("", "") + response.code
                BillingRepository.notifyUnAckOrderListFailure(errorCodeVal, message)
            }
            return
        } else {
            val responseBody = response.body
            val handledBodyString = responseBody?.string()
            Logger2.log(StringDecryptor.decrypt("", "") + handledBodyString)
            val en = Gson().fromJson(handledBodyString, UnAckOrderResponse::class.java)
            //接口调用请求成功
            if (en.code == 200) {
                val orderData = en.data ?: emptyList()
                //服务端返回的订单从成功购买集合中删除
                val mark = orderData
                mark.forEach { n ->
                    PurchaseManager.mSuccessPurchasesMap.remove(n.purchase_token)
                }
                //未分配的集合中转换成单独的 UnAckOrderBean
                val logConnent = PurchaseManager.getUnAcknowledgePurchaseList()
                val unAckOrderList1 = mutableListOf<UnAckOrderBean>()
                logConnent.forEach { n ->
                    Logger2.log(StringDecryptor.decrypt("", "") + n.product)
                    val bean = UnAckOrderBean(
                        purchase_token = n.purchaseToken,
                        w_product_name = n.product,
                        quantity = n.quantity
                    )
                    unAckOrderList1?.add(bean)
                }
                //回传訂單轉單獨的 UnAckOrderBean 集合
                val orderList = mutableListOf<UnAckOrderBean>()
                orderData.forEach { n ->
                    val bean = UnAckOrderBean(
                        purchase_token = n.purchase_token,
                        w_product_name = n.w_product_name,
                        quantity = n.quantity
                    )
                    orderList?.add(bean)
                }
                //合併返回给 到主线程的数据集合
                val result = (orderList + unAckOrderList1).toMutableList()
                CoroutineScope(Dispatchers.Main).launch {
                    UnAckPurchaseListNotifier(result).report()
                }

            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    unAckOrderHttpFailureNotifier(response, en)
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        if (retryCount < maxRetry) {
            retryCount++
            val call = BillingRepository.HTTP_CLIENT.newCall(request)
            call.enqueue(this)
            return
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                unAckOrderIoFailureNotifier(e)
            }
        }
    }
}
