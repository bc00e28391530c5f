/*
 * Refreshes the ad strategy config for a channel, making up to three attempts through
 * adStrategyRequest. A run stops early when no app id is set, or when the last successful refresh
 * in AdStrategyManager.mLastUpdateMIlls is under 30 minutes old. A response with code 200 and
 * non-null data is serialized with Moshi into MmkvStore. AdStrategyManager then reloads its config
 * and isGetOnlineConfig is set. Failed attempts are logged and tracked, then followed by a delay
 * that grows with each attempt.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.DecryptLogger
import app.ads.StringBuilderUtil
import app.util.AnalyticsTracker
import app.util.Logger2
import app.util.MmkvStore
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.bean.AdStrategyConfig
import com.evlaLin.mediation.sdk.bean.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fetchConfigWithRetry(
    channel: String
) {
    val maxRetry = 3
    // Minimum time between two successful refreshes (30 minutes).
    val refreshInterval = 1800000L
    // The wait grows linearly: 1000 ms after attempt 1 and 2000 ms after attempt 2. The third
    // attempt is never followed by a wait.
    val retryBackoffUnit = 1000L

    var attempt = 0
    var success = false
    // Set only by the interval check, so the final give-up log is skipped when the refresh was
    // merely too soon.
    var cancelledByInterval = false

    while (attempt < maxRetry && !success) {
        attempt++
        try {
            val now = System.currentTimeMillis()
            val appId = AppConfigHolder.INSTANCE.appId

            // Leaves the loop without retrying; success and cancelledByInterval stay false, so the
            // give-up log still runs.
            if (appId.isNullOrBlank()) {
                Logger2.logE(StringDecryptor.decrypt("", ""))
                break
            }

            // For example, with a last success 10 minutes ago, 600000 < 1800000, so no request is
            // sent.
            if (now - AdStrategyManager.mLastUpdateMIlls < refreshInterval) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                cancelledByInterval = true
                break
            }

            val param: MutableMap<String, String> = mutableMapOf(
                StringDecryptor.decrypt("", "") to appId,
                StringDecryptor.decrypt("", "") to channel
            )

            // Exceptions thrown by the request reach the catch below and count as a failed
            // attempt.
            val result = withContext(Dispatchers.IO) {
                adStrategyRequest(param)
            }

            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    val code = data.code
                    val info = data.data

                    // A Success result still needs code 200 and non-null data; any other code is
                    // treated as a failed attempt and retried.
                    if (code == 200 && info != null) {
                        AdStrategyManager.mLastUpdateMIlls = now
                        Logger2.log(StringDecryptor.decrypt("", ""))

                        // The parameterized type gives Moshi the element type of the generic list,
                        // which List::class alone does not carry.
                        val listType = Types.newParameterizedType(
                            List::class.java,
                            AdStrategyConfig::class.java
                        )

                        val adapter: JsonAdapter<List<AdStrategyConfig>> =
                            ApiClient.moshi.adapter(listType)

                        val jsonStr = adapter.toJson(info)
                        MmkvStore.putString(StringDecryptor.decrypt("", ""), jsonStr)
                        AdStrategyManager.initAdStrategyConfig()

                        // waitForOnlineConfig polls this flag and stops waiting once it is true.
                        AdStrategyManager.isGetOnlineConfig = true
                        success = true
                    } else {
                        Logger2.logE(StringDecryptor.decrypt("", "") + data.message)
                        AnalyticsTracker.trackInterfaceError(
                            StringDecryptor.decrypt("", ""),
                            data.code,
                            StringDecryptor.decrypt("", "") + data.message
                        )
                        if (attempt < maxRetry) {
                            Logger2.log(
                                StringDecryptor.decrypt(
                                    "",
                                    ""
                                ) + attempt + StringDecryptor.decrypt("", "")
                            )
                            delay(attempt * retryBackoffUnit)
                        }
                    }
                }

                is ApiResult.Failure -> {
                    // There is no server code here, so the error is tracked with -1.
                    Logger2.logE(StringDecryptor.decrypt("", "") + result.exception.message)
                    AnalyticsTracker.trackInterfaceError(
                        StringDecryptor.decrypt("", ""),
                        -1,
                        StringDecryptor.decrypt("", "") + result.exception.message
                    )
                    if (attempt < maxRetry) {
                        Logger2.log(
                            StringDecryptor.decrypt(
                                "",
                                ""
                            ) + attempt + StringDecryptor.decrypt("", "")
                        )
                        delay(attempt * retryBackoffUnit)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from any step of the attempt, including the storing steps after a
            // good response, and treats them as a failed attempt with code -1.
            Logger2.logE(StringDecryptor.decrypt("", "") + e.message)
            AnalyticsTracker.trackInterfaceError(
                StringDecryptor.decrypt("", ""),
                -1,
                StringDecryptor.decrypt("", "") + e.message
            )
            if (attempt < maxRetry) {
                DecryptLogger.logDecrypted(
                    "",
                    "",
                    StringBuilderUtil.appendInt(
                        "",
                        "",
                        StringBuilder(),
                        attempt
                    )
                )
                delay(attempt * retryBackoffUnit)
            }
        }
    }

    // Reset after the loop, whichever way it ended.
    AdStrategyManager.requesting = false

    // Runs after all attempts failed or the app id was missing, but not when the interval check
    // skipped the refresh.
    if (!success && !cancelledByInterval) {
        Logger2.logE(
            StringBuilderUtil.appendInt("", "", StringBuilder(), maxRetry)
                .append(StringDecryptor.decrypt("", "")).toString()
        )
    }
}
