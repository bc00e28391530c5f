/*
 * Chooses one game strategy per scene for the current user and attribution network, then reports
 * the choices to analytics and the SDK listener. initGameStrategyConfig either applies a stored
 * network or waits for Adjust attribution, and requestAllGameStrategy runs a fetch job before
 * applying. applyStrategyConfig parses the stored JSON list and groups it by scene_name. It keeps
 * one config per scene, preferring one whose channels contain the network, and then has
 * getStrategyForScene pick a strategy. sceneConfigs and mGameStrategy are shared state that every
 * successful apply clears and rebuilds.
 */
package app.billing

import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.bean.GameStrategy
import com.evlaLin.mediation.sdk.bean.GameStrategyConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import StringCrypt.StringDecryptor
import app.ads.DecryptAppender
import app.ads.DecryptBuilderAppender
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.MmkvStore
import app.util.WeightedSplitter

/**
 * 游戏策略管理类
 */
object GameStrategyManager {
    /**
     * Scene name to the config chosen for the current network; getStrategyForScene reads only this
     * map.
     */
    private val sceneConfigs = mutableMapOf<String, GameStrategyConfig>()
    /**
     * Scene name to the strategy picked for this user; a scene gets an entry only if its picked
     * strategy has a non-null strategy_id.
     */
    val mGameStrategy = mutableMapOf<String, GameStrategy>()
    /**
     * Set to true when an apply found no listener, so that apply sent no
     * onGameStrategyUpdate(true, ...).
     */
    var isNeedCallBack = false
    /**
     * Blocks overlapping requestAllGameStrategy calls; within this object only setRequesting sets
     * it back to false.
     */
    private var requesting = false
    // When the strategy list was last fetched; the fetch job skips a new fetch within 30 minutes
    var mLastUpdateMIlls = 0L
    // Store key of the fetched strategy list (JSON)
    val KEY_STRATEGY_CONFIG_JSON = StringDecryptor.decrypt("", "")

    fun setRequesting(value: Boolean) {
        requesting = value
    }

    fun onAdjustAttribution(attribution: AdjustAttribution?) {
        // A null attribution or null network falls back to a fixed default network string.
        applyStrategyConfig(attribution?.network ?: StringDecryptor.decrypt("", ""))
    }

    fun initGameStrategyConfig() {
        val network = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
        // With no stored network, the apply happens later, inside Adjust's attribution callback.
        if (network.isNullOrBlank()) {
            Adjust.getAttribution {
                onAdjustAttribution(it)
            }
        } else {
            applyStrategyConfig(network)
        }
    }

    fun requestAllGameStrategy(network: String){
        // While a request is flagged, a further call only logs and returns.
        if(requesting){
            AppLogger.log(StringDecryptor.decrypt("", ""))
            return
        }
        requesting = true
        CoroutineScope(Dispatchers.Main).launch {
            StrategyConfigFetchJob(network).run()
            // Runs after the fetch job's run returns, so it applies whatever that job left in the
            // store.
            applyStrategyConfig(network)
        }
    }

    fun applyStrategyConfig(network: String){
        AppLogger.log(StringDecryptor.decrypt("", "") + network)
        val storeValue = MmkvStore.getString(KEY_STRATEGY_CONFIG_JSON, "")
        // With nothing stored, listeners get a failure update, and the previous scene configs and
        // strategies stay untouched.
        if(TextUtils.isEmpty(storeValue)){
            CoroutineScope(Dispatchers.Main).launch {
                AnalyticsTracker.trackGameStrategyListIds(emptyList())
                MediationSdk.mEvlaLinSdkListener?.onGameStrategyUpdate(false,null)
            }
            return
        }
        val listType = Types.newParameterizedType(List::class.java, GameStrategyConfig::class.java)
        val adapter : JsonAdapter<List<GameStrategyConfig>> = ApiClient.moshi.adapter(listType)
        // A null parse result leaves every map empty, so an empty id list is tracked and the
        // listener gets an empty map.
        val gameStrategyList : List<GameStrategyConfig>? = adapter.fromJson(storeValue)
        val sceneMap = mutableMapOf<String, MutableList<GameStrategyConfig>>()
        gameStrategyList?.forEach {
            if (!sceneMap.containsKey(it.scene_name)){
                sceneMap[it.scene_name] = mutableListOf()
            }
            sceneMap[it.scene_name]?.add(it)
        }
        // Cleared before refilling, so scenes that are missing from the new list are dropped.
        sceneConfigs.clear()
        for ((k, v) in sceneMap) {
            println(DecryptAppender.decryptAppend("", "", StringBuilder(), k))
            v.let {
                var mConfig: GameStrategyConfig? = null
                //匹配渠道
                it.forEach { item ->
                    if (item.channels.contains(network)) {
                        // The last match wins. For example, with configs A(channels [x]) and
                        // B(channels [x, y]) and network x, B is chosen; if nothing matches, the
                        // first config is used.
                        mConfig = item
                    }
                }
                if (mConfig == null && it.isNotEmpty()) {
                    mConfig = it.first()
                }
                mConfig?.let { config ->
                    sceneConfigs[k] = config
                }
            }
        }

        // Rebuilt from scratch, so a scene whose strategy cannot be picked has no entry.
        mGameStrategy.clear()

        val gameStrategyIdList = mutableListOf<String>()
        sceneConfigs.forEach { (sceneName, config) ->
            getStrategyForScene(sceneName)?.let { strategy ->
                strategy.strategy_id?.let {
                    gameStrategyIdList.add(it)
                    mGameStrategy[sceneName] = strategy
                }
            }
        }
        AnalyticsTracker.trackGameStrategyListIds(gameStrategyIdList)
        if (MediationSdk.mEvlaLinSdkListener == null){
            isNeedCallBack = true
        } else {
            isNeedCallBack = false
            // The listener is read again inside the coroutine, so a listener cleared in the
            // meantime is skipped.
            CoroutineScope(Dispatchers.Main).launch {
                MediationSdk.mEvlaLinSdkListener?.onGameStrategyUpdate(true,mGameStrategy)
            }
        }
        AppLogger.log(StringDecryptor.decrypt("", ""))
    }

    /**
     * 根据UUID和MD5算法确定用户进入哪个具体策略
     * @param sceneName 场景名称
     * @return 对应的GameStrategy，如果找不到则返回null
     */
    private fun getStrategyForScene(sceneName: String): GameStrategy? {
        // Returns null for unknown scenes and for scenes with a null or empty strategy list.
        if (!sceneConfigs.containsKey(sceneName)) {
            return null
        }

        val config = sceneConfigs[sceneName]
        val strategies = config?.strategy
        if (strategies.isNullOrEmpty()) return null
        //访问缓存
        val cacheStrategyId = MmkvStore.getString(DecryptAppender.decryptAppend("", "", StringBuilder(), sceneName), "")

        if(cacheStrategyId.isNotBlank()){
            // A cached id is used only if that strategy still exists; otherwise a new pick is
            // made, and its id overwrites the cache.
            strategies.firstOrNull { it.strategy_id == cacheStrategyId }?.let {
                AppLogger.log(DecryptBuilderAppender.decryptAppendBuilder("", "", StringBuilder(), sceneName)
                    .append(StringDecryptor.decrypt("", ""))
                    .append(it)
                    .toString())
                return it
            }
        }
        //拼接uuid与场景名的md5
        val uuid = UserSession.getUuid() + DeviceInfo.md5(sceneName)
        val rates = strategies.map { it.rate }
        val index = WeightedSplitter.split(uuid, rates)
        // An out-of-range index yields null, and nothing is cached.
        if (index < 0 || index >= strategies.size) {
            return null
        }
        val selectedStrategy = strategies[index]

        // The cached id makes later applies return this strategy for as long as it stays in the
        // list, even if the rates change.
        MmkvStore.putString(DecryptAppender.decryptAppend("", "", StringBuilder(), sceneName), selectedStrategy.strategy_id)
        AppLogger.log(DecryptBuilderAppender.decryptAppendBuilder("", "", StringBuilder(), sceneName)
            .append(StringDecryptor.decrypt("", ""))
            .append(selectedStrategy)
            .toString())

        return selectedStrategy
    }

}
