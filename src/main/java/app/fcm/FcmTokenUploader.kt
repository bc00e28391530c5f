package app.fcm

import app.billing.ApiClient
import app.billing.AppConfigHolder
import app.billing.UserSession
import app.util.AnalyticsTracker
import app.util.Logger2
import app.util.MmkvStore
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.FcmTokenResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//fcm上传token帮助工具类
object FcmTokenUploader {

    private val uploading = AtomicBoolean(false)

    fun uploadFcmToken(token: String) {
        if (uploading.get()) {
            Logger2.log(StringCrypt.StringDecryptor.decrypt("", ""))
            return
        }

        if (!uploading.compareAndSet(false, true)) {
            Logger2.log(StringCrypt.StringDecryptor.decrypt("", ""))
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {
                if (token == MmkvStore.getString(StringCrypt.StringDecryptor.decrypt("", ""), "")) {
                    Logger2.log(StringCrypt.StringDecryptor.decrypt("", ""))
                    return@launch
                }

                val appId = AppConfigHolder.INSTANCE.appId
                if (appId.isNullOrBlank()) {
                    Logger2.logE(StringCrypt.StringDecryptor.decrypt("", ""))
                    return@launch
                }

                val channelUuid = UserSession.getUuid()
                if (channelUuid.isBlank()) {
                    Logger2.log(StringCrypt.StringDecryptor.decrypt("", ""))
                    return@launch
                }

                val params = mutableMapOf(
                    StringCrypt.StringDecryptor.decrypt("", "") to appId,
                    StringCrypt.StringDecryptor.decrypt("", "") to channelUuid,
                    StringCrypt.StringDecryptor.decrypt("", "") to token
                )
                val result = withContext(Dispatchers.IO) {
                    ApiClient.postWithSignature(
                        StringCrypt.StringDecryptor.decrypt("", ""), params, FcmTokenResponse::class.java
                    )
                }

                when (result) {
                    is ApiResult.Success -> {
                        val data = result.data
                        if (data.code == 200) {
                            Logger2.log(StringCrypt.StringDecryptor.decrypt("", ""))
                            MmkvStore.putString(StringCrypt.StringDecryptor.decrypt("", ""), token)
                        } else {
                            Logger2.log(StringCrypt.StringDecryptor.decrypt("", "") + data.code)
                            AnalyticsTracker.trackInterfaceError(
                                interfaceName =  StringCrypt.StringDecryptor.decrypt("", ""),
                                errorCode = -1,
                                errorMessage = StringCrypt.StringDecryptor.decrypt("", "") + data.message
                            )

                        }
                    }

                    is ApiResult.Failure -> {
                        Logger2.logE(StringCrypt.StringDecryptor.decrypt("", "") + result.exception.message)
                        AnalyticsTracker.trackInterfaceError(
                            interfaceName =  StringCrypt.StringDecryptor.decrypt("", ""),
                            errorCode = -1,
                            errorMessage = StringCrypt.StringDecryptor.decrypt("", "") + result.exception.message
                        )
                    }
                }
            } catch (e: Exception) {
                Logger2.logE(StringCrypt.StringDecryptor.decrypt("", "") + e.message)
                AnalyticsTracker.trackInterfaceError(
                    interfaceName =  StringCrypt.StringDecryptor.decrypt("", ""),
                    errorCode = -1,
                    errorMessage = StringCrypt.StringDecryptor.decrypt("", "") + e.message
                )
            } finally {
                uploading.set(false)
            }
        }
    }
}
