/*
 * Holds the player's current scene, level and timestamps in one process-wide singleton and uses
 * them to decide whether a scene may show an interstitial. checkSceneInterPlayTime runs a fixed
 * chain of checks and calls AdManager.showInterAd only after every check passes. The checks cover
 * the scene config, ad flags, SDK state, thresholds read from the scene's ad_cond map, counters
 * persisted per scene, and a global time control. setUserScene writes mCurLevel and the enter and
 * action timestamps that those checks read. As a lifecycle observer, onStart and onStop flip
 * isBackground and replace the single sceneJob coroutine.
 */
package app.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing.AdStrategyManager
import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker
import app.util.Logger2
import app.util.MmkvStore
import com.evlaLin.mediation.sdk.enums.SdkInitState
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object GameSession : DefaultLifecycleObserver {
    /**
     * Returns the object itself, so GameSession.instance and GameSession are the same reference.
     */
    val instance get() = this

    var mUserScene: String = ""

    /**
     * setUserScene overwrites this on every call, and the level gate and level-distance checks
     * read it.
     */
    var mCurLevel: Int = 0

    /**
     * Both hold epoch milliseconds; the enter time is the base for the elapsed seconds sent to
     * analytics, and the action time feeds the idle-time check.
     */
    var mUserLevelEnterMills: Long = 0
    var mUserLevelActionMills: Long = 0

    /**
     * Set to true just before showInterAd; while it stays true, every later check returns early.
     */
    var isCheckingSceneInterPlayTime = false

    var isBackground = false

    /**
     * Loaded once from MmkvStore when the object initialises, defaulting to 0; playTime truncates
     * to whole seconds, so 61999 ms gives 61.
     */
    var playTimeMs =
        MmkvStore.getLong(StringDecryptor.decrypt("", ""), 0L)
    val playTime: Long get() = playTimeMs / 1000

    /**
     * Keeps at most one periodic coroutine: onStart cancels the old one before launching, and
     * onStop cancels it and clears the reference.
     */
    private var sceneJob: Job? = null

    init {
        Logger2.log(StringDecryptor.decrypt("", "") + playTimeMs / 1000 + "")
    }

    // Reads an Int ad condition; numbers and numeric strings are accepted, anything else gives the default.
    private fun condInt(cond: Map<String, *>, key: String, default: Int): Int {
        var value = default
        if (cond.containsKey(key)) {
            try {
                val raw = cond[key]
                // A Double is truncated, so 3.7 gives 3; the string "12" gives 12, but "12.5",
                // null or any other type falls back to default.
                value = if (raw is Number) raw.toInt() else (raw as? String)?.toIntOrNull() ?: default
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    // Shows an interstitial for the scene once every configured scene condition passes.
    fun checkSceneInterPlayTime(scene: String) {
        // A missing scene config falls back to the default config, and the method returns only if
        // both are null.
        var sceneConfig = AdStrategyManager.getAdSceneConfig(scene)
        if (null == sceneConfig) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            sceneConfig = AdStrategyManager.getAdSceneDefaultConfig(scene)
        }
        if (null == sceneConfig) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        // An ad_status of 0 turns the scene off even when a config exists.
        if (0 == sceneConfig.ad_status) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        DecryptLogger.logDecrypted("", "", StringBuilder().append(StringDecryptor.decrypt("", "")).append(scene))
        val adManager = AdManager
        if (!adManager.mInterPlayTimeSceneEnable) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        if (isCheckingSceneInterPlayTime) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        if (adManager.mSdkInitState != SdkInitState.SUCCESS) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        if (adManager.hasFullAdShowing) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        val userMinPlayTime = condInt(sceneConfig.ad_cond, StringDecryptor.decrypt("", ""), 0)
        // This level gate applies to one scene key only, and other scenes skip it; with mCurLevel
        // 2 and a threshold of 3, the method returns.
        if (scene == StringDecryptor.decrypt("", "") && mCurLevel < userMinPlayTime) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}${mCurLevel}${StringDecryptor.decrypt("", "")}${userMinPlayTime}")
            return
        }
        val userActionTime = condInt(sceneConfig.ad_cond, StringDecryptor.decrypt("", ""), 0)
        val now = System.currentTimeMillis()
        // Integer division floors the idle time, so 4999 ms counts as 4 s and a threshold of 5
        // still blocks; an action time of 0 yields a huge gap that passes.
        if ((now - mUserLevelActionMills) / 1000 < userActionTime) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}${(System.currentTimeMillis() - mUserLevelActionMills) / 1000}${StringDecryptor.decrypt("", "")}${userActionTime}s")
            return
        }
        // Holds epoch seconds, and the configured interval is compared in the same seconds; with
        // now 1000, last 970 and interval 60, the gap of 30 blocks, while a never-stored last time
        // of 0 passes.
        val curMinutes = System.currentTimeMillis() / 1000
        val lastTime = MmkvStore.getLong(StringDecryptor.decrypt("", "") + scene, 0L)
        val userSceneInterInterval = condInt(sceneConfig.ad_cond, StringDecryptor.decrypt("", ""), 0)
        LogHelper.logDecryptedIndexed("", "", StringBuilder().append(StringDecryptor.decrypt("", "")).append(curMinutes - lastTime), userSceneInterInterval)
        if (curMinutes - lastTime < userSceneInterInterval) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        val lastSceneShowInterTime = MmkvStore.getInt(StringDecryptor.decrypt("", "") + scene, 0)
        val sceneLastLevel = abs(mCurLevel - lastSceneShowInterTime)
        val userSleepPlayLevelsNum = condInt(sceneConfig.ad_cond, StringDecryptor.decrypt("", ""), 0)
        // Stored level 0 means no show has been recorded, and distance 0 means the same level;
        // both skip the block. With last 5, sleep 2 and current 7, the distance of 2 blocks, while
        // current 8 passes.
        if (lastSceneShowInterTime != 0 && sceneLastLevel != 0 && sceneLastLevel <= userSleepPlayLevelsNum) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}${sceneLastLevel}${StringDecryptor.decrypt("", "")}${userSleepPlayLevelsNum}")
            return
        }
        val curSceneInterCount = MmkvStore.getTimesByKey(StringDecryptor.decrypt("", "") + scene, 0)
        // Without a configured limit the default of 9999 applies, so the count check effectively
        // never blocks.
        val sceneLimitTimes = condInt(sceneConfig.ad_cond, StringDecryptor.decrypt("", ""), 9999)
        if (curSceneInterCount >= sceneLimitTimes) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}${curSceneInterCount}${StringDecryptor.decrypt("", "")}${sceneLimitTimes}")
            return
        }
        val interTimeCtlConfig = AdStrategyManager.interTimeCtlConfig
        // The global control is read only when the list has exactly two entries: index 0 equal to
        // 1 switches it on, and index 1 is a window in seconds, where 0 disables it. With limit
        // 30, last 100 and now 120, the gap of 20 blocks every scene.
        if (interTimeCtlConfig.size == 2) {
            val isOpen = interTimeCtlConfig[0] == 1
            val limitTime = interTimeCtlConfig[1]
            val nowTime = System.currentTimeMillis() / 1000
            val lastInterTime = MmkvStore.getLong(StringDecryptor.decrypt("", ""), 0L)
            if (isOpen && limitTime != 0) {
                if (nowTime - lastInterTime < limitTime) {
                    LogHelper.logDecryptedIndexed(
                        "", "",
                        StringBuilder().append(StringDecryptor.decrypt("", "")).append(scene)
                            .append(StringDecryptor.decrypt("", "")).append(nowTime - lastInterTime),
                        limitTime
                    )
                    return
                }
            }
        }
        // The flag is set before the show call so that a check arriving while the ad loads or
        // displays is rejected.
        isCheckingSceneInterPlayTime = true
        DecryptLogger.logDecrypted("", "", StringBuilder().append(StringDecryptor.decrypt("", "")).append(scene))
        AdManager.showInterAd(scene)
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Marks the app as backgrounded so the next onStart knows it is a return from background;
        // the periodic job stops with the app.
        isBackground = true
        sceneJob?.cancel()
        sceneJob = null
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // On the first start isBackground is still false, so a splash ad appears only when the app
        // returns from background.
        if (isBackground) {
            AdManager.showSplashAd(StringDecryptor.decrypt("", ""))
        }
        isBackground = false
        sceneJob?.cancel()
        // The old job is cancelled first so that repeated starts never leave two periodic tasks
        // running on the main dispatcher.
        sceneJob = CoroutineScope(Dispatchers.Main).launch {
            PeriodicSyncTask(this).start()
        }
    }

    fun registerActivityLifecycleCallbacks() {
        // The launched scope is not stored, so onStop does not cancel this coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            RegisterLifecycleObserverJob()
        }
    }

    fun setUserScene(scene: String, level: Int, levelName: String?) {
        // mUserScene changes only when scene differs from what StringResolver returns for it,
        // whereas mCurLevel is always overwritten.
        if (scene != StringResolver.resolveString("", "", scene, "", "")) {
            mUserScene = scene
        }
        Logger2.log("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}$level${StringDecryptor.decrypt("", "")}$levelName")
        mCurLevel = level
        // Branch keys are compared in order, and the first match wins; a scene that matches no key
        // only updates the level and the log.
        when (scene) {
            StringDecryptor.decrypt("", "") -> {
                // A level start resets both timestamps, so every later elapsed value counts from
                // here; it also hides whichever banner scene is current.
                mUserLevelEnterMills = System.currentTimeMillis()
                mUserLevelActionMills = System.currentTimeMillis()
                val adManager = AdManager
                adManager.hideBannerAd(adManager.mBannerShowScene, BannerShowAction())
                AnalyticsTracker.trackLevelStart(mCurLevel, levelName)
            }
            StringDecryptor.decrypt("", "") -> {
                mUserLevelActionMills = System.currentTimeMillis()
            }
            StringDecryptor.decrypt("", "") -> {
                AdManager.showInterAd(StringDecryptor.decrypt("", ""))
                // Elapsed seconds are reported before the timestamps reset; entering 90000 ms
                // earlier reports 90, and only then does the clock restart.
                AnalyticsTracker.trackLevelRetry(
                    mCurLevel,
                    (System.currentTimeMillis() - mUserLevelEnterMills) / 1000,
                    levelName
                )
                mUserLevelEnterMills = System.currentTimeMillis()
                mUserLevelActionMills = System.currentTimeMillis()
            }
            StringDecryptor.decrypt("", "") -> {
                // The elapsed value here and in the branches below uses the enter time; if no
                // start has been seen, that time is 0 and the value equals epoch seconds.
                AnalyticsTracker.trackLevelTips(
                    mCurLevel,
                    (System.currentTimeMillis() - mUserLevelEnterMills) / 1000,
                    levelName
                )
            }
            StringDecryptor.decrypt("", "") -> {
                AnalyticsTracker.trackLevelSkip(
                    mCurLevel,
                    (System.currentTimeMillis() - mUserLevelEnterMills) / 1000,
                    levelName
                )
            }
            StringDecryptor.decrypt("", "") -> {
                AdManager.showNative(StringDecryptor.decrypt("", ""))
                AnalyticsTracker.trackLevelLose(
                    mCurLevel,
                    (System.currentTimeMillis() - mUserLevelEnterMills) / 1000,
                    levelName
                )
            }
            StringDecryptor.decrypt("", "") -> {
                val adManager = AdManager
                adManager.hideNative(StringDecryptor.decrypt("", ""))
                adManager.hideBannerAd(StringDecryptor.decrypt("", ""), null)
                AnalyticsTracker.trackLevelExit(
                    mCurLevel,
                    (System.currentTimeMillis() - mUserLevelEnterMills) / 1000,
                    levelName
                )
            }
            StringDecryptor.decrypt("", "") -> {
                AdManager.showNative(StringDecryptor.decrypt("", ""))
                AnalyticsTracker.trackLevelWin(
                    mCurLevel,
                    (System.currentTimeMillis() - mUserLevelEnterMills) / 1000,
                    levelName
                )
                // After tracking the win, the level goes to two AdStrategyManager event checks in
                // this fixed order.
                AdStrategyManager.checkLevelWinAdjustEvent(mCurLevel)
                AdStrategyManager.checkFbLevelWinEvent(mCurLevel)
            }
        }
    }
}
