/*
 * Builds a create-order request from the SDK config's app id, the advertising id, the order type,
 * the product and device and version details. It then encrypts the request's JSON and posts it
 * asynchronously, with CreateOrderCallback handling the reply. Each early failure goes through
 * BillingRepository.notifyCreateOrderFailure with its own BillingCode, and the function returns
 * without any network call. The caller's callback is stored in BillingRepository.verifyCallback
 * before any check runs, so it is set even when the order is rejected at once.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.DeviceIdManager
import app.util.JsonMapper
import app.util.Logger2
import billing.CryptoUtil
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.CreateOrderRequest
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun createOrderCoroutine(
    orderType: Int,
    productId: String,
    invokeCallback: (Boolean, String, Int, String) -> Boolean
) {
    // 保存回调
    BillingRepository.verifyCallback = invokeCallback
    // 获取基本信息
    val appId = MediationSdk.instance.getSdkConfig()?.sdk_app_id
    val gaId = DeviceIdManager.getGaId()

    // The two ids are checked in this order: a missing app id fails with ERROR1, and a missing
    // advertising id fails with ERROR2.
    if (appId.isNullOrBlank()) {
        BillingRepository.notifyCreateOrderFailure(productId, BillingCode.CODE_PLATFORM_ERROR1, BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR1))
        return
    }
    if (gaId.isNullOrBlank()) {
        BillingRepository.notifyCreateOrderFailure(productId, BillingCode.CODE_PLATFORM_ERROR2, BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR2))
        return
    }

    val request = CreateOrderRequest(
        appId,
        gaId,
        orderType,
        productId,
        (System.currentTimeMillis() / 1000).toInt(),
        DeviceInfo.getVersionName(MediationSdk.instance.mApplication),
        EvlaLinSdk.getSDKVersionName(MediationSdk.instance.mApplication),
        DeviceInfo.getTimeZone()
    )

    try {
        val json = JsonMapper.toJson(request)
        Logger2.log(StringDecryptor.decrypt("", "") + json)
        // A blank serialization is reported with the same ERROR5 code as an unexpected exception.
        if (json.isNullOrBlank()) {
            BillingRepository.notifyCreateOrderFailure(productId, BillingCode.CODE_PLATFORM_ERROR5, BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR5))
            return
        } else {
            val encoded = CryptoUtil.encrypt(json)
            val body = encoded.toRequestBody(BillingRepository.JSON_MEDIA_TYPE)
            val httpRequest =
                Request.Builder().url(StringDecryptor.decrypt("", "")).post(body).build()
            // enqueue returns at once, so this function finishes before the server replies.
            // CreateOrderCallback gets the request and product id to handle the outcome on
            // OkHttp's callback thread.
            BillingRepository.HTTP_CLIENT.newCall(httpRequest).enqueue(CreateOrderCallback(httpRequest, productId))
            return
        }
    } catch (e: JsonSyntaxException) {
        BillingRepository.notifyCreateOrderFailure(productId, BillingCode.CODE_PLATFORM_ERROR4, BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR4))
    } catch (e: Exception) {
        BillingRepository.notifyCreateOrderFailure(productId, BillingCode.CODE_PLATFORM_ERROR5, BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR5))
    }
}
