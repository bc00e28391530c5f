/*
 * Reports a purchase acknowledgement to a remote server. It checks the SDK app id and the purchase
 * token, then builds an AckRequest with a seconds timestamp and app, SDK and time zone details.
 * The request is serialised to JSON, encrypted and posted asynchronously on the shared
 * BillingRepository HTTP client. Every failure before the call is queued goes to
 * BillingRepository.notifyAckFailure with -1 as the HTTP code and its own BillingCode, while
 * BillingReportCallback handles the server's reply.
 */
package app.billing

import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.JsonMapper
import app.util.AppLogger
import billing.CryptoUtil
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.AckRequest
import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal object AckRequestSender {
    suspend fun send(purchaseToken: String) {
        val appId = MediationSdk.getSdkConfig()?.sdk_app_id
        // The app id comes from the mediation SDK config, so a missing config or a blank id stops
        // before any request is built.
        if (appId.isNullOrBlank()) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR1), BillingCode.CODE_PROPS_ACK_ERROR1, purchaseToken)
            return
        }
        if (purchaseToken.isBlank()) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR2), BillingCode.CODE_PROPS_ACK_ERROR2, purchaseToken)
            return
        }
        // Epoch milliseconds are divided down to whole seconds and narrowed to Int, so
        // 1700000000123 ms becomes 1700000000.
        val unixTimestamp = (System.currentTimeMillis() / 1000L).toInt()
        val ackRequest = AckRequest(appId, purchaseToken, unixTimestamp, DeviceInfo.getVersionName(MediationSdk.mApplication), EvlaLinSdk.getSDKVersionName(MediationSdk.mApplication), DeviceInfo.getTimeZone())
        try {
            val payloadJson = JsonMapper.toJson(ackRequest)
            AppLogger.log(StringDecryptor.decrypt("", "") + payloadJson)
            // Empty serialisation output is reported with the same code as the generic exception
            // branch.
            if (payloadJson.isNullOrBlank()) {
                BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR5), BillingCode.CODE_PROPS_ACK_ERROR5, purchaseToken)
                return
            }
            val encryptedBody = CryptoUtil.encrypt(payloadJson)
            val requestBody = encryptedBody.toRequestBody(BillingRepository.JSON_MEDIA_TYPE)
            val httpRequest = Request.Builder().url(StringDecryptor.decrypt("", "")).post(requestBody).build()
            // enqueue returns at once, and BillingReportCallback receives the token so the later
            // result can be tied to this purchase.
            BillingRepository.HTTP_CLIENT.newCall(httpRequest).enqueue(BillingReportCallback(httpRequest, purchaseToken))
        } catch (e: JsonSyntaxException) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR4), BillingCode.CODE_PROPS_ACK_ERROR4, purchaseToken)
        } catch (e: Exception) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR5), BillingCode.CODE_PROPS_ACK_ERROR5, purchaseToken)
        }
    }
}
