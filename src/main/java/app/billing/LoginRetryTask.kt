/*
 * Logs the device in, making up to three attempts within one suspending call. Each attempt sends
 * the app id, base64-encoded advertising ids and the country code through LoginRequestTask on the
 * IO dispatcher. A reply with code 200 and data stores the uuid and registration time, calls
 * UserSession.afterLoginSuccess and launches LoginSuccessTask on the main dispatcher. Rejections,
 * failures and thrown exceptions each wait and retry; on the last attempt, each falls back to any
 * persisted uuid and launches its own error task.
 */
package app.billing

import StringCrypt.StringDecryptor
import android.text.TextUtils
import app.ads.DecryptLogger
import app.ads.StringBuilderUtil
import app.util.DateTimeUtil
import app.util.DeviceIdManager
import app.util.Logger2
import app.util.MmkvStore
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun runLoginRetry() {
    val maxRetries = 3
    var currentRetry = 0
    var success = false

    // Each failed attempt below the limit waits currentRetry seconds before the next one.
    while (currentRetry < maxRetries && !success) {
        // Incremented before the attempt, so failed attempts wait 1 s and then 2 s, and the third
        // attempt (currentRetry == maxRetries) takes the final branch instead of waiting.
        currentRetry++
        try {
            val appId = AppConfigHolder.INSTANCE.appId
            // Returning here leaves the function entirely, so no retry happens and the final
            // failure log at the end is skipped.
            if (appId.isNullOrBlank()) {
                Logger2.logE(StringDecryptor.decrypt("", ""))
                return
            }

            val params = mutableMapOf(
                StringDecryptor.decrypt("", "") to appId,
                StringDecryptor.decrypt("", "") to DeviceInfo.base64Encode(DeviceIdManager.getGaId() ?: ""),
                StringDecryptor.decrypt("", "") to DeviceInfo.base64Encode(DeviceIdManager.getAdId()),
                StringDecryptor.decrypt("", "") to UserSession.getCountryCode().orEmpty(),
            )

            when (val result = withContext(Dispatchers.IO) { LoginRequestTask(params).execute() }) {
                is ApiResult.Success<*> -> {
                    // The Success payload is untyped; if it is not a UserLoginApiResponse the cast
                    // throws and the catch below treats it as a failed attempt.
                    val body = result.data as UserLoginApiResponse
                    // A 200 code with null data counts as a rejection and is retried like any
                    // other.
                    if (body.code == 200 && body.data != null) {
                        val uuid = body.data.uuid
                        val regTs = body.data.reg_ts
                        MmkvStore.putString(StringDecryptor.decrypt("", ""), uuid)
                        MmkvStore.putLong(StringDecryptor.decrypt("", ""), regTs)
                        Logger2.log(
                            StringDecryptor.decrypt("", "") +
                                body.data.toString() +
                                StringDecryptor.decrypt("", "") +
                                DateTimeUtil.getDateFormatStringBySec(regTs) +
                                StringDecryptor.decrypt("", "") +
                                UserSession.getInstallDays(),
                        )
                        UserSession.afterLoginSuccess(uuid)
                        // Launched without waiting, so this function can return before
                        // LoginSuccessTask finishes.
                        CoroutineScope(Dispatchers.Main).launch {
                            LoginSuccessTask(body).execute()
                        }
                        // Ends the loop after this attempt; the end-of-function failure log then
                        // does not run.
                        success = true
                    } else {
                        Logger2.logE(StringDecryptor.decrypt("", "") + body.message)
                        if (currentRetry < maxRetries) {
                            Logger2.log(StringDecryptor.decrypt("", "") + currentRetry + StringDecryptor.decrypt("", ""))
                            delay(currentRetry * 1000L)
                        } else {
                            // On the last rejected attempt, a uuid kept from an earlier login
                            // still marks the session as logged in before LoginErrorTask is
                            // launched.
                            val persistedUuid = UserSession.getUuid()
                            if (!TextUtils.isEmpty(persistedUuid)) {
                                UserSession.afterLoginSuccess(persistedUuid)
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                LoginErrorTask(body).execute()
                            }
                        }
                    }
                }

                is ApiResult.Failure -> {
                    Logger2.logE(StringDecryptor.decrypt("", "") + result.exception.message)
                    if (currentRetry < maxRetries) {
                        Logger2.log(StringDecryptor.decrypt("", "") + currentRetry + StringDecryptor.decrypt("", ""))
                        delay(currentRetry * 1000L)
                    } else {
                        // Same final handling as a rejection, except LoginFailureTask receives the
                        // Failure result and is launched before the persisted uuid is applied.
                        CoroutineScope(Dispatchers.Main).launch {
                            LoginFailureTask(result).execute()
                        }
                        val persistedUuid = UserSession.getUuid()
                        if (!TextUtils.isEmpty(persistedUuid)) {
                            UserSession.afterLoginSuccess(persistedUuid)
                        }
                    }
                }
            }
        } catch (error: Exception) {
            // Any exception thrown during the attempt, from the request, the cast or storage,
            // counts as a failed attempt and follows the same wait-or-finish logic.
            Logger2.logE(StringDecryptor.decrypt("", "") + error.message)
            if (currentRetry < maxRetries) {
                DecryptLogger.logDecrypted(
                    "",
                    "",
                    StringBuilderUtil.appendInt("", "", StringBuilder(), currentRetry)
                )
                delay(currentRetry * 1000L)
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    LoginFailureNotifier(error).report()
                }
                val persistedUuid = UserSession.getUuid()
                if (!TextUtils.isEmpty(persistedUuid)) {
                    UserSession.afterLoginSuccess(persistedUuid)
                }
            }
        }
    }

    // Reached after a success or after all three attempts; it logs only when none succeeded.
    if (!success) {
        Logger2.logE(
            StringBuilderUtil.appendInt("", "", StringBuilder(), maxRetries)
                .append(StringDecryptor.decrypt("", "")).toString()
        )
    }
}
