/*
 * Runs a loop in the given scope that, every 5 seconds, adds 5000 ms to the stored play time,
 * checks a scene-based interstitial trigger and, once 30 minutes have passed since
 * AdStrategyManager's last update and the online config is fetched, re-requests ad strategies from
 * the cached string.
 */
package app.ads

import app.billing.AdStrategyManager
import StringCrypt.StringDecryptor
import app.util.AppLogger
import app.util.MmkvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// 定时累计游戏时长并同步配置
    class PeriodicSyncTask(private val scope: CoroutineScope) {
            suspend fun start() {
                if (!scope.isActive) return
                delay(5000L)
                while (true) {
                    // Adds the fixed step, not measured time, so a slow pass still counts 5000 ms.
                    GameSession.playTimeMs += 5000
                    MmkvStore.putLong(StringDecryptor.decrypt("", ""), GameSession.playTimeMs)
                    // 场景间插(累计触发)
                    if (StringDecryptor.decrypt("", "") == GameSession.instance.mUserScene) {
                        GameSession.instance.checkSceneInterPlayTime(StringDecryptor.decrypt("", ""))
                    }
                    val nowMills = System.currentTimeMillis()
                    // 30 * 60 * 1000 = 1,800,000 ms.
                    if (nowMills - AdStrategyManager.mLastUpdateMIlls >= 30 * 60 * 1000 && AdStrategyManager.isGetOnlineConfig) {
                        val strategies = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
                        if (strategies.isNotBlank()) {
                            AppLogger.log(StringDecryptor.decrypt("", ""))
                            AdStrategyManager.requestAllAdStrategy(strategies)
                        }
                    }
                    // A cancelled scope ends the loop here; delay also throws on cancellation.
                    if (!scope.isActive) break
                    delay(5 * 1000L)
                }
            }
        }
