/*
 * Handles the OkHttp result of a create-order request for one product. A network failure resends
 * the same request once, reusing this callback so the retry count carries over, then reports
 * through OrderIoFailureNotifier. A non-successful HTTP reply goes to notifyOrderFailure. A
 * successful reply is parsed from JSON: code 200 stores the order id and invokes the verify
 * callback, and any other code reports a platform error. Each notification is launched on the main
 * dispatcher, since OkHttp runs these callbacks on its own threads.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.AppLogger
import app.util.MmkvStore
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.CreateOrderResponse
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Create Order的HTTP请求回调
 */
class CreateOrderCallback(
    private val request: Request,
    private val productId: String
) : Callback {

    /**
     * 最大重试次数
     */
    val maxRetry = 1

    /**
     * 次数计数
     */
    var retryCount = 0

    /**
     * onFailure
     *
     * @param call Call
     * @param e IOException
     */
    override fun onFailure(call: Call, e: IOException) {
        // With maxRetry 1, the first failure raises retryCount to 1 and re-enqueues. The second
        // failure finds 1 < 1 false and reports.
        if (retryCount < maxRetry) {
            retryCount++
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
            AppLogger.log(StringDecryptor.decrypt("", ""))
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                OrderIoFailureNotifier(productId, e).notifyFailure()
            }
        }
    }

    /**
     * onResponse
     *
     * @param call Call
     * @param response Response
     */
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                notifyOrderFailure(productId, response)
            }
            return
        }

        // 拿到接口返回值bean对象
        val responseString = response.body?.string()
        AppLogger.log(StringDecryptor.decrypt("", "") + responseString)
        val createOrderResponse =
            Gson().fromJson(responseString, CreateOrderResponse::class.java)
        // The JSON code is checked apart from the HTTP status, so an HTTP 200 reply can still fail
        // here.
        if (createOrderResponse.code == 200) {
            // success
            val wOrderId = createOrderResponse.data.w_order_id
            // The key ends with the product id, so each product keeps its own last order id.
            MmkvStore.putString(StringDecryptor.decrypt("", "") + productId, wOrderId)
            CoroutineScope(Dispatchers.Main).launch {
                BillingRepository.verifyCallback?.invoke(true, wOrderId, 0, "")
            }
        } else {
            // 接口请求错误
            CoroutineScope(Dispatchers.Main).launch {
                val errorCode = BillingCode.CODE_PLATFORM_ERROR7
                val rawErrorMessage = BillingCode.getMessageByCode(errorCode)
                // The server's code fills the message template; Locale.ENGLISH keeps the digits
                // unlocalized.
                val errorMessage = String.format(
                    Locale.ENGLISH,
                    rawErrorMessage,
                    createOrderResponse.code
                )
                BillingRepository.notifyCreateOrderFailure(productId, errorCode, errorMessage)
            }
        }
    }

}
