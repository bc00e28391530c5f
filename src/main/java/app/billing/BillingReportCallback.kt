/*
 * Reports the outcome of a billing acknowledgement request for one order. A transport error
 * resends the same request once using this same callback instance. A non-success HTTP status, or
 * an AckResponse code other than 200, goes to a failure notifier. Code 200 goes to the success
 * notifier and records the issued props in analytics, and every notifier runs on the main
 * dispatcher.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker
import app.util.Logger2
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.AckResponse
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class BillingReportCallback(
    private val request: Request,
    private val orderId: String
) : Callback {
    /**
     * Kept on the instance because the same callback is enqueued again; with maxRetry 1 the
     * request is sent at most twice before ackFailureNotifier runs.
     */
    var retryCount = 0
    val maxRetry = 1

    override fun onFailure(call: Call, e: IOException) {
        if (retryCount < maxRetry) {
            retryCount++
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                ackFailureNotifier(orderId)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                ackHttpFailureNotifier(orderId, response)
            }
            return
        }

        // Only a 2xx response reaches here; the body string is read once and both logged and
        // parsed by Gson.
        val body = response.body?.string()
        Logger2.log(StringDecryptor.decrypt("", "") + body)
        val purchaseResult = Gson().fromJson(body, AckResponse::class.java)
        if (purchaseResult.code == 200) {
            CoroutineScope(Dispatchers.Main).launch {
                ackSuccessNotifier()
            }
            AnalyticsTracker.trackBillingPropsIssued(orderId, true, 0, "")
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                reportAckFailure(orderId, response)
            }
        }
    }
}
