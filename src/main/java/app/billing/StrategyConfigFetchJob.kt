/*
 * Fetches the remote list of game strategy configs, retrying up to maxRetries times with a delay
 * that grows by one second per attempt. Each attempt checks the app id and a 30-minute window on
 * GameStrategyManager's timestamp, then posts the app id and network on the IO dispatcher. A 200
 * response stores the list as JSON in MmkvStore, stamps the update time and re-initializes
 * GameStrategyManager. The retry counter and loaded flag live on the instance and are never reset,
 * so one instance makes at most one round of attempts.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.AppLogger
import app.util.AnalyticsTracker
import app.util.MmkvStore
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.GameStrategyConfig
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 远程策略配置拉取任务：拉取远程下发的「分层策略」
 * [GameStrategyConfig] 列表。支持最大重试次数 + 递增延迟；成功则把原始 JSON 持久化到 KV、触发本地初始化。
 * 返回 Unit，失败不向调用方抛异常。
 */
class StrategyConfigFetchJob internal constructor(private val network: String) {
    // 策略拉取：最大重试次数
    private var maxRetries: Int = 3

    // 策略拉取：当前重试次数
    private var retryCount: Int = 0

    // 策略拉取：是否已成功加载
    private var configLoaded: Boolean = false

    suspend fun run() {
        while (retryCount < maxRetries && !configLoaded) {
            retryCount++
            try {
                // appId 从 AppConfigHolder 读取
                val appIdLocal = AppConfigHolder.INSTANCE.appId
                // A missing app id ends the whole run at once, with no retry or delay, so
                // configLoaded stays false and the final error is logged.
                if (appIdLocal.isNullOrBlank()) {
                    AppLogger.logE(StringDecryptor.decrypt(""))
                    break
                }

                // 距上次更新不足 30 分钟时沿用本地策略
                if (System.currentTimeMillis() - GameStrategyManager.mLastUpdateMIlls < 1800000L) {
                    AppLogger.log(StringDecryptor.decrypt(""))
                    // Counted as loaded so the loop stops and the final failure log is skipped,
                    // though nothing was fetched.
                    configLoaded = true
                    break
                }

                // 1. 准备请求参数
                val postParams: Map<String, String> = mutableMapOf(
                    StringDecryptor.decrypt("") to appIdLocal,
                    StringDecryptor.decrypt("") to network
                )


                // 2. 在 IO 线程请求策略配置
                val result = withContext(Dispatchers.IO) {
                    GameStrategyFetcher.fetchGameStrategyConfig(postParams)
                }

                // 3. 处理结果
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data

                        // This code comes from the response body; any value other than 200 counts
                        // as a failed attempt.
                        when (response.code) {
                            200 -> {
                                AppLogger.log(StringDecryptor.decrypt("") + response.data)

                                // With null data nothing is stored, yet the timestamp is still
                                // refreshed and the strategy re-initialized below.
                                response.data?.let {
                                    // The parsed list is turned back into JSON through the shared
                                    // Moshi instance, using a List<GameStrategyConfig> type so the
                                    // adapter knows the element class.
                                    val type: Type = Types.newParameterizedType(List::class.java, GameStrategyConfig::class.java)
                                    val adapter = ApiClient.moshi.adapter<List<GameStrategyConfig>>(type)
                                    val jsonResult = adapter.toJson(it)
                                    MmkvStore.putString(GameStrategyManager.KEY_STRATEGY_CONFIG_JSON, jsonResult)
                                }

                                // Stamping the time here starts a new 30-minute window in which
                                // later runs skip the request.
                                GameStrategyManager.mLastUpdateMIlls = System.currentTimeMillis()
                                GameStrategyManager.initGameStrategyConfig()
                                configLoaded = true
                            }
                            else -> {
                                AppLogger.logE(StringDecryptor.decrypt("") + response.message)
                                AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt(""), response.code, StringDecryptor.decrypt("") + response.message)
                                if (retryCount < maxRetries) {
                                    AppLogger.log(StringDecryptor.decrypt("") + retryCount + StringDecryptor.decrypt(""))
                                    // With maxRetries 3 this waits 1000 ms after attempt 1 and
                                    // 2000 ms after attempt 2; after attempt 3 there is no wait
                                    // because the loop ends.
                                    delay(1000L * retryCount)
                                }
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        val exception = result.exception
                        AppLogger.logE(StringDecryptor.decrypt("") + exception.message)
                        // Code -1 is reported because a failure carries no response code.
                        AnalyticsTracker.trackInterfaceError( StringDecryptor.decrypt(""),  -1, StringDecryptor.decrypt("") + exception.message)
                        if (retryCount < maxRetries) {
                            AppLogger.log(StringDecryptor.decrypt("") + retryCount + StringDecryptor.decrypt(""))
                            delay(1000L * retryCount)
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.logE(StringDecryptor.decrypt("") + e.message)
                AnalyticsTracker.trackInterfaceError( StringDecryptor.decrypt(""),  -1, StringDecryptor.decrypt("") + e.message)
                if (retryCount < maxRetries) {
                    AppLogger.log(StringDecryptor.decrypt("") + retryCount + StringDecryptor.decrypt(""))
                    delay(1000L * retryCount)
                }
            }
        }

        // 5. 最终检查
        GameStrategyManager.setRequesting(false)
        if (!configLoaded) {
            AppLogger.logE(
                StringDecryptor.decrypt("") + maxRetries + StringDecryptor.decrypt("")
            )
        }
    }
}
