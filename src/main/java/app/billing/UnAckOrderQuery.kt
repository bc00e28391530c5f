/*
 * Checks that the advertising ID and SDK app ID are present, builds a request object, serializes
 * it to JSON, encrypts it with CryptoUtil and POSTs it on BillingRepository's shared HTTP client.
 * Each early exit and caught exception reports through
 * BillingRepository.notifyUnAckOrderListFailure with code -1. run returns as soon as the call is
 * enqueued, and UnAckOrderCallback handles the reply.
 */
package app.billing

import app.ads.MediationSdk
import app.util.JsonMapper
import app.util.Logger2
import billing.CryptoUtil
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.UnAckOrderRequest
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import StringCrypt.StringDecryptor

/**
 * Requests the list of unacknowledged orders from the server.
 *
 * Builds a [UnAckOrderRequest] JSON payload, encrypts the body via
 * [CryptoUtil], and POSTs it. The response is handled by [UnAckOrderCallback].
 */
internal class UnAckOrderQuery {

    /**
     * Validates configuration, builds the encrypted request body, and enqueues an
     * asynchronous HTTP call. Failures are reported through the repository.
     */
    suspend fun run() {
        val gaId = MediationSdk.getGaId()
        val sdkAppId = MediationSdk.getSdkConfig()?.sdk_app_id

        // A null or blank advertising ID stops the query before any request object is built.
        if (gaId.isNullOrBlank()) {
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
            return
        }

        if (sdkAppId.isNullOrBlank()) {
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
            return
        }

        // The timestamp is Unix seconds narrowed to Int: for example, 1700000000123 ms divided by
        // 1000 gives 1700000000.
        val requestData = UnAckOrderRequest(
            sdkAppId,
            gaId,
            (System.currentTimeMillis() / 1000L).toInt(),
            DeviceInfo.getVersionName(MediationSdk.mApplication),
            EvlaLinSdk.getSDKVersionName(MediationSdk.mApplication),
            DeviceInfo.getTimeZone(),
        )

        try {
            val requestBody = JsonMapper.toJson(requestData)

            Logger2.log(StringDecryptor.decrypt("", "") + requestBody)

            // Blank JSON is reported as a failure here, so an empty body is never encrypted or
            // sent.
            if (requestBody.isNullOrBlank()) {
                BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
                return
            }

            val encryptedBody = CryptoUtil.encrypt(requestBody)
            Logger2.log(StringDecryptor.decrypt("", "") + encryptedBody)

            val body = encryptedBody.toRequestBody(BillingRepository.JSON_MEDIA_TYPE)

            val request = Request.Builder()
                .url(StringDecryptor.decrypt("", ""))
                .post(body)
                .build()

            // enqueue does not block, so the coroutine does not wait for the server's answer.
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(UnAckOrderCallback(request))
        } catch (e: JsonSyntaxException) {
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            // If e.message is null, Kotlin string concatenation appends the text "null".
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", "") + e.message)
        }
    }
}
