/*
 * OkHttp callback that retries one failed request and then reports the server's verdict through a
 * four-argument callback on the main thread. The same instance is enqueued again on retry, so
 * retryCount persists across attempts. A 2xx body is parsed by Gson into DataCheckResponse, and
 * its code picks the outcome: 200 is success, 3001 and 3003 map to fixed BillingCode errors, and
 * 3002, 0 and any other code go to separate notifiers.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.AppLogger
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.DataCheckResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class RetryingCallback(
    private val request: Request,
    private val callback: (Boolean, Int, String, Boolean) -> Unit
) : Callback {

    /**
     * Trace with maxRetry 1: the first failure sees 0 < 1, sets the count to 1 and re-enqueues;
     * the second sees 1 < 1 false and reports the error, so there are at most two attempts.
     */
    var retryCount = 0
    val maxRetry = 1

    override fun onFailure(call: Call, e: IOException) {
        if (retryCount < maxRetry) {
            retryCount++
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
        } else {
            // OkHttp calls back on its own threads, so every result is moved to Dispatchers.Main
            // before the callback runs.
            CoroutineScope(Dispatchers.Main).launch {
                BillingRepository.notifyIoFailure(callback, e)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx status is reported before the body is read or parsed.
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                BillingRepository.notifyHttpCodeFailure(response, callback)
            }
            return
        }

        val responseBody = response.body?.string()
        AppLogger.log(StringDecryptor.decrypt("", "") + responseBody)

        val result = Gson().fromJson(responseBody, DataCheckResponse::class.java)
        when (result.code) {
            200 -> CoroutineScope(Dispatchers.Main).launch {
                // The last argument is true only when purchase_type is 0; if data is null the
                // comparison is false.
                callback(true, -1, StringDecryptor.decrypt("", ""), result.data?.purchase_type == 0)
            }

            3001 -> CoroutineScope(Dispatchers.Main).launch {
                // The HTTP status of the response is passed here, not result.code.
                BillingRepository.notifyVerifyFailure(
                    response.code,
                    callback,
                    BillingCode.CODE_CONSUME_ERROR7,
                    BillingCode.getMessageByCode(BillingCode.CODE_CONSUME_ERROR7)
                )
            }

            3002 -> CoroutineScope(Dispatchers.Main).launch {
                ResponseVerifyFailureNotifier.notify(response, callback)
            }

            3003 -> CoroutineScope(Dispatchers.Main).launch {
                BillingRepository.notifyVerifyFailure(
                    response.code,
                    callback,
                    BillingCode.CODE_CONSUME_ERROR9,
                    BillingCode.getMessageByCode(BillingCode.CODE_CONSUME_ERROR9)
                )
            }

            0 -> CoroutineScope(Dispatchers.Main).launch {
                VerifyFailureNotifier.notify(response, callback)
            }

            else -> CoroutineScope(Dispatchers.Main).launch {
                // The parsed result is passed along so the notifier can use the server's code and
                // data.
                DataCheckFailureNotifier.notify(
                    response,
                    callback,
                    result
                )
            }
        }
    }
}
