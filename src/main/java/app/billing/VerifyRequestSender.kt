/*
 * Sends a purchase for server-side verification. It checks the app id and fills in fallbacks for
 * the advertising id and dollar revenue, then builds a VerifyRequest with a seconds timestamp and
 * app, SDK and time zone details. The request is serialised, encrypted and posted on the shared
 * HTTP client. Failures before the call is queued reach the caller's callback through
 * BillingRepository.notifyVerifyFailure with -1 as the HTTP code, and the response goes to
 * RetryingCallback, which is given the same callback.
 */
package app.billing

import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.DeviceIdManager
import app.util.JsonMapper
import app.util.AppLogger
import billing.CryptoUtil
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.VerifyRequest
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal object VerifyRequestSender {
    suspend fun send(appId: String?, purchaseData: String, signature: String, orderType: Int, productId: String, dollarPrice: String?, price: Double, currencyCode: String, orderId: String, callback: (Boolean, Int, String, Boolean) -> Unit) {
        // A null or empty app id fails with CODE_CONSUME_ERROR1, but unlike the ack path a
        // whitespace-only id passes this check.
        if (appId == null || appId.isEmpty()) {
            val code = BillingCode.CODE_CONSUME_ERROR1
            BillingRepository.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
            return
        }
        // When no advertising id is available, or no dollar price was supplied, a decrypted
        // constant is sent instead so neither field is null.
        val gaid = DeviceIdManager.getGaId() ?: StringDecryptor.decrypt("", "")
        val dollarRevenue = dollarPrice ?: StringDecryptor.decrypt("", "")
        val unixTimestamp = (System.currentTimeMillis() / 1000L).toInt()
        val verifyRequest = VerifyRequest(appId, purchaseData, signature, gaid, orderType, productId, dollarRevenue, price, currencyCode, orderId, unixTimestamp, DeviceInfo.getVersionName(MediationSdk.mApplication), EvlaLinSdk.getSDKVersionName(MediationSdk.mApplication), DeviceInfo.getTimeZone())
        try {
            val payloadJson = JsonMapper.toJson(verifyRequest)
            AppLogger.log(StringDecryptor.decrypt("", "") + payloadJson)
            // Blank JSON shares CODE_CONSUME_ERROR5 with the generic exception branch, and only
            // JsonSyntaxException gets CODE_CONSUME_ERROR3.
            if (payloadJson.isNullOrBlank()) {
                val code = BillingCode.CODE_CONSUME_ERROR5
                BillingRepository.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
                return
            }
            val encryptedBody = CryptoUtil.encrypt(payloadJson)
            val requestBody = encryptedBody.toRequestBody(BillingRepository.JSON_MEDIA_TYPE)
            val httpRequest = Request.Builder().url(StringDecryptor.decrypt("", "")).post(requestBody).build()
            // This method returns as soon as the call is queued, and RetryingCallback later
            // reports the outcome through the caller's callback.
            BillingRepository.HTTP_CLIENT.newCall(httpRequest).enqueue(RetryingCallback(httpRequest, callback))
        } catch (e: JsonSyntaxException) {
            val code = BillingCode.CODE_CONSUME_ERROR3
            BillingRepository.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
        } catch (e: Exception) {
            val code = BillingCode.CODE_CONSUME_ERROR5
            BillingRepository.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
        }
    }
}
