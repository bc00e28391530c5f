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
    suspend fun send(purchaseToken: String?, productId: String, orderId: String, quantity: Int, productType: String, overrideGaId: String?, price: Double, paidCurrency: String, tag: String, callback: (Boolean, Int, String, Boolean) -> Unit) {
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            val code = 130001
            BillingAckHandler.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
            return
        }
        val sdk = MediationSdk
        val gaid = DeviceIdManager.gaId ?: StringDecryptor.decrypt("", "")
        val resolvedGaId = overrideGaId ?: StringDecryptor.decrypt("", "")
        val unixTimestamp = (System.currentTimeMillis() / 1000L).toInt()
        val deviceInfo = DeviceInfo
        val xxx = VerifyRequest(purchaseToken, productId, orderId, gaid, quantity, productType, resolvedGaId, price, paidCurrency, tag, unixTimestamp, deviceInfo.getVersionName(sdk.mApplication), EvlaLinSdk.getSDKVersionName(sdk.mApplication), deviceInfo.getTimeZone())
        try {
            val payloadJson = JsonMapper.toJson(xxx)
            val logPrefix = StringDecryptor.decrypt("", "")
            AppLogger.log(logPrefix + payloadJson)
            if (payloadJson.isNullOrBlank()) {
                val code = 130005
                BillingAckHandler.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
                return
            }
            val encryptedBody = CryptoUtil.encrypt(payloadJson)
            val requestBody = encryptedBody.toRequestBody(BillingAckHandler.JSON_MEDIA_TYPE)
            val decryptedVerifyUrl = StringDecryptor.decrypt("", "")
            val httpRequest = Request.Builder().url(decryptedVerifyUrl).post(requestBody).build()
            BillingAckHandler.HTTP_CLIENT.newCall(httpRequest).enqueue(RetryingCallback(httpRequest, callback))
        } catch (e: JsonSyntaxException) {
            val code = 130003
            BillingAckHandler.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
        } catch (e: Exception) {
            val code = 130005
            BillingAckHandler.notifyVerifyFailure(-1, callback, code, BillingCode.getMessageByCode(code))
        }
    }
}
