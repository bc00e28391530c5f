/*
 * Routes the billing backend calls. The public suspend entry points switch to Dispatchers.IO and
 * hand off to createOrderCoroutine, VerifyRequestSender, AckRequestSender or UnAckOrderQuery. The
 * notify* methods log a failure and then switch to Dispatchers.Main to run the matching handler.
 * The object also holds one OkHttpClient with 30-second limits, a JSON media type, and
 * verifyCallback, the saved create-order callback.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.StringBuilderUtil
import app.util.AnalyticsTracker
import app.util.Logger2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient

// Billing repository: create order, verify purchase, ack purchase, query unacknowledged orders
object BillingRepository {
    /**
     * These five decrypt calls run once, when the object is first used, and their results are
     * discarded.
     */
    init {
        StringDecryptor.decrypt("", "")
        StringDecryptor.decrypt("", "")
        StringDecryptor.decrypt("", "")
        StringDecryptor.decrypt("", "")
        StringDecryptor.decrypt("", "")
    }

    // null while the type name is hidden (empty), so the repository still loads
    val JSON_MEDIA_TYPE = StringDecryptor.decrypt("", "").toMediaTypeOrNull()

    /**
     * The connect, write and read phases each get 30 s, and callTimeout also caps the whole call
     * at 30 s. A slow connect therefore leaves less time for reading. Failed connections are
     * retried by OkHttp itself.
     */
    val HTTP_CLIENT: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .callTimeout(30L, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    // Logs the failure, notifies on the main thread, then tracks the failed issue
    suspend fun notifyAckFailure(code: Int, message: String, billingType: Int, billingId: String) {
        // The logged line is decrypted text, the code, more decrypted text, then the message,
        // built through StringBuilderUtil.appendInt.
        Logger2.logE(StringBuilderUtil.appendInt("", "", StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString())
        // withContext suspends until the main-thread handler returns, so analytics records the
        // failed issue only afterwards.
        withContext(Dispatchers.Main) { ackPurchaseFailureCoroutine(code, message) }
        AnalyticsTracker.trackBillingPropsIssued(billingId, false, billingType, message)
    }

    suspend fun notifyCreateOrderFailure(productId: String, code: Int, message: String) {
        Logger2.logE(StringBuilderUtil.appendInt("", "", StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString())
        // InterfaceErrorTask is both created and executed on the main thread.
        withContext(Dispatchers.Main) { InterfaceErrorTask(productId, code, message).execute() }
    }

    suspend fun notifyUnAckOrderListFailure(code: Int, message: String) {
        withContext(Dispatchers.Main) { unAckPurchaseListCoroutine(code, message) }
    }

    suspend fun notifyVerifyFailure(code: Int, callback: (Boolean, Int, String, Boolean) -> Unit, orderType: Int, message: String) {
        Logger2.logE(StringBuilderUtil.appendInt("", "", StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString())
        // The raw message is logged a second time on its own line.
        Logger2.logE(message)
        withContext(Dispatchers.Main) { invokeCallbackCoroutine(code, message, callback, orderType) }
    }

    /**
     * Creating the order runs off the main thread. The callback is passed along unchanged.
     */
    suspend fun createOrder(orderType: Int, productId: String, callback: (Boolean, String, Int, String) -> Boolean) {
        withContext(Dispatchers.IO) { createOrderCoroutine(orderType, productId, callback) }
    }

    suspend fun checkBillingData(appId: String, purchaseData: String, signature: String,
                                 orderType: Int, productId: String, dollarPrice: String?,
                                 price: Double, currencyCode: String, orderId: String,
                                 callback: (Boolean, Int, String, Boolean) -> Unit) {
        // All ten arguments go unchanged to VerifyRequestSender.send, on an IO thread.
        withContext(Dispatchers.IO) {
            VerifyRequestSender.send(appId, purchaseData, signature, orderType,
                    productId, dollarPrice, price, currencyCode, orderId, callback)
        }
    }

    suspend fun ackPurchase(purchaseToken: String) {
        withContext(Dispatchers.IO) { AckRequestSender.send(purchaseToken) }
    }

    // The saved create-order callback (success, order id or product id, code, message)
    var verifyCallback: ((Boolean, String, Int, String) -> Boolean)? = null

    /**
     * A new UnAckOrderQuery is made for each call.
     */
    suspend fun getUnAckOrderList() {
        withContext(Dispatchers.IO) { UnAckOrderQuery().run() }
    }
}
