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
        val sdk = MediationSdk
        val appId = sdk.getSdkConfig()?.sdk_app_id
        if (appId.isNullOrBlank()) {
            BillingAckHandler.notifyAckFailure(-1, BillingCode.getMessageByCode(500001), 500001, purchaseToken)
            return
        }
        if (purchaseToken.isBlank()) {
            BillingAckHandler.notifyAckFailure(-1, BillingCode.getMessageByCode(500002), 500002, purchaseToken)
            return
        }
        val unixTimestamp = (System.currentTimeMillis() / 1000L).toInt()
        val deviceInfo = DeviceInfo
        val ackRequest = AckRequest(appId, purchaseToken, unixTimestamp, deviceInfo.getVersionName(sdk.mApplication), EvlaLinSdk.getSDKVersionName(sdk.mApplication), deviceInfo.getTimeZone())
        try {
            val payloadJson = JsonMapper.toJson(ackRequest)
            val logPrefix = StringDecryptor.decrypt("", "")
            AppLogger.log(logPrefix + payloadJson)
            if (payloadJson.isNullOrBlank()) {
                BillingAckHandler.notifyAckFailure(-1, BillingCode.getMessageByCode(500005), 500005, purchaseToken)
                return
            }
            val encryptedBody = CryptoUtil.encrypt(payloadJson)
            val requestBody = encryptedBody.toRequestBody(BillingAckHandler.JSON_MEDIA_TYPE)
            val decryptedAckUrl = StringDecryptor.decrypt("", "")
            val httpRequest = Request.Builder().url(decryptedAckUrl).post(requestBody).build()
            BillingAckHandler.HTTP_CLIENT.newCall(httpRequest).enqueue(BillingReportCallback(httpRequest, purchaseToken))
        } catch (e: JsonSyntaxException) {
            BillingAckHandler.notifyAckFailure(-1, BillingCode.getMessageByCode(500004), 500004, purchaseToken)
        } catch (e: Exception) {
            BillingAckHandler.notifyAckFailure(-1, BillingCode.getMessageByCode(500005), 500005, purchaseToken)
        }
    }
}
