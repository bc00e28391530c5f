/*
 * Keeps per-scene ad strategy configs loaded from a cached JSON list and gives each user one
 * strategy per scene, either the stored choice or a weighted pick seeded by user id and scene,
 * which is then persisted. The ad_cond strategy fills shared switches: log flag, user tiering,
 * us_privacy, SDK type, tracking flags, event maps, and the ctr and interstitial lists. The level
 * and purchase reporters read those maps, so they report nothing until applyAdCond has stored
 * them. State lives in one process-wide object, and getAdSceneConfig returns null until
 * initAdStrategyConfig has filled the scene map.
 */
package app.billing

import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.facebook.AdTracker
import app.util.AnalyticsTracker
import app.util.AppLogger
import app.util.MmkvStore
import app.util.WeightedSplitter
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.AdStrategyConfig
import com.evlaLin.mediation.sdk.bean.Strategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 广告策略配置管理
 * 集成wonderGame广告SDK，统一管理广告策略配置
 */
object AdStrategyManager {

    // 保存场景对应的广告策略配置信息
    private val adSceneConfigs = mutableMapOf<String, AdStrategyConfig>()

    // 保存场景对应的默认广告策略
    private val defaultStrategies: MutableMap<String, Strategy> = mutableMapOf()

    // 配置最后一次更新时间
    var mLastUpdateMIlls = 0L

    // 是否正在请求
    var requesting = false

    // 是否获取到在线配置
    var isGetOnlineConfig = false

    // 新用户天数
    var newUserDay = 0
        /**
         * Only code inside this object can write the value, and here only applyAdCond does.
         */
        private set

    // 是否开启用户分层
    private var userSwitch = false

    // adjust预设事件映射
    private var adjustEventMap: LinkedHashMap<String, String>? = null

    // fb关卡事件映射，value为上报数值
    private var fbLevelWinMap: Map<String, Double>? = null

    // 使用us_privacy参数
    private var usPrivacy = false

    // bms后台回调函数
    var onReady: ((flag: Boolean) -> Boolean)? = null

    // bms回调等待是否已启动
    var waiting = false

    /**
     * ctr控制参数，默认 0,2,100
     */
    var fbCtrConfig: List<Int> = listOf(0, 2, 100)

    /**
     * 插屏间隔控制参数，默认 0,30
     */
    var interTimeCtlConfig: List<Int> = listOf(0, 30)

    /**
     * Starts as a decrypted constant, and applyAdCond replaces it. getSdkType compares it with a
     * decrypted constant to decide whether to consult the stored value instead.
     */
    private var sdkType = StringDecryptor.decrypt("", "")

    /**
     * Runs once, on first access to the object, and builds the fallback strategies that
     * getAdSceneDefaultConfig returns. The ad_cond entry reads MediationSdk's default SDK type at
     * that moment, so later changes to that config are not reflected here.
     */
    init {
        defaultStrategies.clear()

        // 各场景的默认策略
        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 9999,
                StringDecryptor.decrypt("", "") to true
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 4,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 2,
                StringDecryptor.decrypt("", "") to 30
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 6,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 2,
                StringDecryptor.decrypt("", "") to 30
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 30
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 0,
                StringDecryptor.decrypt("", "") to 30,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 180,
                StringDecryptor.decrypt("", "") to 30
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 9999
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 20
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 20
            ), 0, 100, ""
        )

        // ad_cond 默认配置，sdk类型默认取SDK配置中的default_sdk_type
        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to true,
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to 0,
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to (MediationSdk.getSdkConfig()?.ad_config?.default_sdk_type
                    ?: StringDecryptor.decrypt("", ""))
            ), 1, 100, ""
        )
    }


    /**
     * 从本地缓存初始化广告策略配置
     */
    fun initAdStrategyConfig() {
        // A missing or empty cache returns at once and leaves any scene configs already in the map
        // untouched.
        val adStrategyConfigStr = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
        if (TextUtils.isEmpty(adStrategyConfigStr)) {
            return
        }
        // Moshi needs a parameterized List<AdStrategyConfig> type to decode a JSON array of
        // configs.
        val type = Types.newParameterizedType(List::class.java, AdStrategyConfig::class.java)
        val adapter = ApiClient.moshi.adapter<List<AdStrategyConfig>>(type)
        // A JSON null gives null and the loop below is skipped. Malformed JSON throws out of this
        // method, because nothing here catches it.
        val strategyConfigs = adapter.fromJson(adStrategyConfigStr)
        val strategyList :ArrayList<String> = ArrayList()
        strategyConfigs?.forEach {
            // With duplicate scene names the later entry replaces the earlier one, but the
            // strategy ids assigned in each pass are all added to the list.
            adSceneConfigs[it.scene_name] = it
            AppLogger.log(StringDecryptor.decrypt("", "") + it.scene_name + StringDecryptor.decrypt("", "") + it)
            // Calling this during loading assigns and persists the user's strategy for every scene
            // up front, not on first use.
            val adSceneConfig = getAdSceneConfig(it.scene_name)
            adSceneConfig?.let { strategy ->
                strategy.strategy_id?.let { it1 -> strategyList.add(it1) }
            }
            if (StringDecryptor.decrypt("", "") == it.scene_name) {
                // Passes the assigned strategy, or null when none was picked, in which case
                // applyAdCond falls back to the built-in default.
                applyAdCond(adSceneConfig)
            }
        }
        // Reports the ids of all strategies assigned in this load.
        AnalyticsTracker.trackStrategyListIds(strategyList)
        AppLogger.log(StringDecryptor.decrypt("", ""))
    }

    /**
     * 根据当前用户，获取指定广告场景的策略配置
     * 已分配过的策略会被缓存，否则按各策略的rate随机分配
     * @param adScene 广告场景名称
     */
    fun getAdSceneConfig(adScene: String): Strategy? {
        // Scenes never loaded by initAdStrategyConfig give null, not the built-in default.
        if (!adSceneConfigs.containsKey(adScene)) {
            return null
        }
        val adSceneConfig = adSceneConfigs[adScene]
        val strategies = adSceneConfig?.strategy
        if (!strategies.isNullOrEmpty()) {
            val strategySign = MmkvStore.getString(StringDecryptor.decrypt("", "") + adScene, "")
            // A stored id that is missing from the current list, for example after the online
            // config dropped that strategy, falls through to a fresh pick that overwrites the
            // stored id.
            if (strategySign.isNotBlank()) {
                // 如果strategySign 不为空，有查到就返回，没有才继续执行随机规则
                strategies.firstOrNull { obj ->
                    obj.strategy_id == strategySign
                }?.let { return it }
            }
            val rates = strategies.map { it.rate }
            // The seed joins the user uuid with an md5 of the scene name, so for a given uuid and
            // scene it is the same string on every call.
            val randomSeed = UserSession.getUuid() + DeviceInfo.md5(adScene)
            val target = WeightedSplitter.split(randomSeed, rates)
            // An index outside the list returns null without storing anything.
            if (target in strategies.indices) {
                val result = strategies[target]
                // Persisting the id makes later calls return the same strategy through the lookup
                // above.
                MmkvStore.putString(StringDecryptor.decrypt("", "") + adScene, result.strategy_id)
                return result
            }
        }
        return null
    }

    /**
     * 获取某一场景的默认广告策略配置
     */
    fun getAdSceneDefaultConfig(adScene: String): Strategy? {
        // Returns null for scenes with no built-in default.
        return defaultStrategies[adScene]
    }

    /**
     * 获取在线配置的SDK类型
     */
    fun getSdkType(): String {
        // While sdkType still equals this constant, the result comes from the stored value,
        // compared lowercased. Otherwise the value set by applyAdCond is returned as is.
        if (sdkType == StringDecryptor.decrypt("", "")) {
            val storedSdkType = MmkvStore.getString(StringDecryptor.decrypt("", ""))
            if (storedSdkType.isNotBlank() && StringDecryptor.decrypt("", "") == storedSdkType.lowercase()) {
                AppLogger.log(StringDecryptor.decrypt("", "") + storedSdkType + StringDecryptor.decrypt("", ""))
                return StringDecryptor.decrypt("", "")
            } else {
                AppLogger.log(StringDecryptor.decrypt("", "") + storedSdkType + StringDecryptor.decrypt("", ""))
                return StringDecryptor.decrypt("", "")
            }
        } else {
            return sdkType
        }
    }

    fun isUsPrivacy(): Boolean {
        return usPrivacy
    }

    fun isUserSwitch(): Boolean {
        return userSwitch
    }

    /**
     * 是否是低广保量用户
     */
    fun isUserLowAdUnit(): Boolean {
        // Reads newUserDay once, so the log and the result use the same value.
        val newUserDay = newUserDay
        val installDay = UserSession.getInstallDays()

        // 需开启用户分层，且安装天数超过新用户天数
        val result = userSwitch && installDay > newUserDay
        // Example: userSwitch true and newUserDay 3 give true at 4 install days but false at
        // exactly 3, because the comparison is strict.
        AppLogger.log(StringDecryptor.decrypt("", "") + newUserDay + StringDecryptor.decrypt("", "") + installDay
            + StringDecryptor.decrypt("", "") + userSwitch + StringDecryptor.decrypt("", "") + result)
        return result
    }

    /**
     * Each call replaces onReady, so only the latest callback gets the timeout call. The
     * callback's Boolean result is ignored.
     */
    fun checkBmsCallBack(callback: (flag: Boolean) -> Boolean) {
        onReady = callback
        // Once the online config is known, the callback runs at once with true. onReady stays set,
        // so a timer already pending will invoke it again.
        if (isGetOnlineConfig) {
            callback.invoke(true)
            return
        }
        // Only one 20-second timer runs at a time. Calls made while it waits just swap the
        // callback.
        if (!waiting) {
            waiting = true
            CoroutineScope(Dispatchers.Main).launch {
                // The body runs after the delay and passes whatever isGetOnlineConfig is at that
                // moment, false on timeout.
                delay(1000 * 20L).run {
                    if (onReady != null) {
                        if (!isGetOnlineConfig) {
                            AppLogger.log(StringDecryptor.decrypt("", ""))
                        }

                        onReady?.invoke(isGetOnlineConfig)
                    }
                    // Clearing the flag lets a later call start a new timer.
                    waiting = false
                }
            }
        }
    }

    /**
     * 请求所有广告场景策略
     */
    fun requestAllAdStrategy(sign: String) {
        // While the flag is set, further calls only log and return. Nothing in this object clears
        // it.
        if (requesting) {
            AppLogger.log(StringDecryptor.decrypt("", ""))
            return
        }
        requesting = true
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main dispatcher in a new scope that nothing here keeps or cancels.
            fetchConfigWithRetry(sign)
        }
    }

    /**
     * 转换adjust事件映射，格式为: key分隔value，多项之间以分隔符连接
     */
    @JvmStatic
    fun parseAdjustEventMap(adjustEvent: String): LinkedHashMap<String, String> {
        val separator = StringDecryptor.decrypt("", "")
        // The separator is used as a regex, so regex metacharacters in it matter. Empty pieces,
        // such as those from doubled or trailing separators, are dropped.
        val trimmedList = adjustEvent.split(separator.toRegex()).filter {
            it.isNotEmpty()
        }
        val resultMap = trimmedList.mapNotNull {
            // The limit of 2 keeps any later delimiters inside the value. A piece with no
            // delimiter gives one part and is skipped.
            val kvList = it.split(StringDecryptor.decrypt("", "").toRegex(), limit = 2)
            // 缺少value的项跳过
            if (kvList.size != 2) {
                null
            } else {
                val (levelId, adjustEventKey) = kvList
                levelId to adjustEventKey
            }
        }.toMap()
        // The LinkedHashMap keeps entries in order of first appearance.
        return LinkedHashMap(resultMap)
    }


    /**
     * 转换facebook事件参数，格式为: key分隔数值，多项之间以分隔符连接
     */
    @JvmStatic
    fun parseFbLevelWinMap(fbLevelWinEvent: String): Map<String, Double> {
        val separator = StringDecryptor.decrypt("", "")
        // Unlike the Adjust parser, this splits on the literal separator string, not a regex.
        val trimmedList = fbLevelWinEvent.split(separator).filter {
            it.isNotEmpty()
        }
        val resultMap = trimmedList.flatMap {
            val kvList = it.split(StringDecryptor.decrypt("", ""), limit = 2)
            if (kvList.size != 2) {
                emptyList()
            } else {
                val (levelId, fbLevelWinStr) = kvList
                val fbLevelWinValue = fbLevelWinStr.toDoubleOrNull()
                // Pairs whose value is not a number are dropped. For example, a value of 1.5 is
                // kept as 1.5, but abc removes the pair.
                if (fbLevelWinValue != null) listOf(levelId to fbLevelWinValue) else emptyList()
            }
        }.toMap()
        return resultMap
    }

    /**
     * 读取 ad_cond 中的值，类型不符或解析失败时返回默认值
     */
    private inline fun <reified T : Any> readCond(adCond: Map<String, Any?>, key: String, default: T): T {
        var result = default
        // A missing key returns the default. A key present with a null value also ends at the
        // default in the Int, Double and Boolean branches.
        if (adCond.containsKey(key)) {
            try {
                var value = adCond[key]
                val type = T::class
                if (type == Int::class) {
                    // Numbers are truncated, so 3.0 and 3.7 both become 3. Strings must parse
                    // wholly, so "7" gives 7 and "x" gives the default.
                    value = if (value is Number) value.toInt() else (value as? String)?.toIntOrNull() ?: default
                } else if (type == Double::class) {
                    value = if (value is Number) value.toDouble() else (value as? String)?.toDoubleOrNull() ?: default
                } else if (type == String::class) {
                    // A null value becomes the text "null" here, not the default, unless it equals
                    // the constant below.
                    value = value.toString()
                    if (value == StringDecryptor.decrypt("", "")) {
                        value = default
                    }
                } else if (type == Boolean::class) {
                    if (value !is Boolean) {
                        // Only the exact lowercase strings true and false convert. "TRUE" or "1"
                        // give the default.
                        value = (value as? String)?.toBooleanStrictOrNull() ?: default
                    }
                } else if (value !is T) {
                    value = default
                }
                result = value as T
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 应用 ad_cond 配置
     */
    fun applyAdCond(strategy: Strategy?) {
        // With no strategy and no built-in ad_cond default, it returns without changing anything.
        val target: Strategy =
            strategy ?: getAdSceneDefaultConfig(StringDecryptor.decrypt("", "")) ?: return
        // With no ad_cond map, every switch keeps its current value.
        val adCond = target.ad_cond ?: return

        // 日志开关
        val openLog = readCond(adCond, StringDecryptor.decrypt("", ""), true)

        // 新用户对应的天数
        newUserDay = readCond(adCond, StringDecryptor.decrypt("", ""), 0)

        // 用户分层开关
        userSwitch = readCond(adCond, StringDecryptor.decrypt("", ""), false)

        // 使用us_privacy参数
        usPrivacy = readCond(adCond, StringDecryptor.decrypt("", ""), false)

        // sdk类型
        sdkType = readCond(
            adCond, StringDecryptor.decrypt("", ""),
            MediationSdk.getSdkConfig()?.ad_config?.default_sdk_type
                ?: StringDecryptor.decrypt("", "")
        )

        // 当前只是保存开关
        val enableShowTrack = readCond(adCond, StringDecryptor.decrypt("", ""), false)
        // The flag is overwritten on every apply, false when the key is absent.
        AnalyticsTracker.setAdShowTrack(enableShowTrack)

        // 当前只是保存开关
        val enableLoadTrack = readCond(adCond, StringDecryptor.decrypt("", ""), false)
        AnalyticsTracker.setAdLoadTrack(enableLoadTrack)

        // adjust预设事件映射
        val adjustEvent = readCond(adCond, StringDecryptor.decrypt("", ""), "")
        if (adjustEvent.isNotBlank()) {
            // A blank value keeps the previous map, so an older mapping stays in use when new
            // config omits the key.
            adjustEventMap = parseAdjustEventMap(adjustEvent)
        }

        // Facebook关卡事件参数
        val fbLevelWinEvent = readCond(adCond, StringDecryptor.decrypt("", ""), "")
        if (fbLevelWinEvent.isNotBlank()) {
            // Same rule as the Adjust map: a blank value keeps the previous map.
            fbLevelWinMap = parseFbLevelWinMap(fbLevelWinEvent)
        }

        // ctr控制参数
        val fbCtrControl = readCond(adCond, StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        Regex(StringDecryptor.decrypt("", "")).split(fbCtrControl).also {
            // It needs exactly three parts, or all three defaults are restored. Each part that
            // does not parse falls back on its own, so parts 5, x and 80 give 5, 2 and 80.
            if (3 == it.size) {
                fbCtrConfig = listOf(
                    it[0].toIntOrNull() ?: 0,
                    it[1].toIntOrNull() ?: 2,
                    it[2].toIntOrNull() ?: 100
                )
            } else {
                fbCtrConfig = listOf(0, 2, 100)
            }
        }

        // 插屏间隔控制参数
        val interTimeControl = readCond(adCond, StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        Regex(StringDecryptor.decrypt("", "")).split(interTimeControl).also {
            // It needs exactly two parts. For example, 10 and an empty part give 10 and 30. Any
            // other count restores 0 and 30.
            if (2 == it.size) {
                interTimeCtlConfig = listOf(
                    it[0].toIntOrNull() ?: 0,
                    it[1].toIntOrNull() ?: 30,
                )
            } else {
                interTimeCtlConfig = listOf(0, 30)
            }
        }
        // Runs after every field above is set, so the log switch and the logged values match the
        // applied config.
        EvlaLinSdk.setOpenLog(openLog)
        AnalyticsTracker.checkTaLog()
        // The two lists always have three and two entries at this point, so the indexes used here
        // exist.
        AppLogger.log(
            StringDecryptor.decrypt("", "") + openLog + StringDecryptor.decrypt("", "") + userSwitch + StringDecryptor.decrypt("", "") + newUserDay + StringDecryptor.decrypt("", "") + enableLoadTrack + StringDecryptor.decrypt("", "") + enableShowTrack + StringDecryptor.decrypt("", "") + adjustEventMap + StringDecryptor.decrypt("", "") + fbCtrConfig[0] + StringDecryptor.decrypt("", "") + fbCtrConfig[1] + StringDecryptor.decrypt("", "") + fbCtrConfig[2] + StringDecryptor.decrypt("", "") + interTimeCtlConfig[0] + StringDecryptor.decrypt("", "") + interTimeCtlConfig[1] + StringDecryptor.decrypt("", "") + fbLevelWinMap
        )
    }

    /**
     * 上报关卡成功事件到adjust 如果adjust事件key已注册才进行上报
     * @param levelId 关卡ID
     */
    fun checkLevelWinAdjustEvent(levelId: Int) {
        // The key is a decrypted prefix followed by the level number, and it must match a key from
        // the parsed ad_cond string.
        val key = StringDecryptor.decrypt("", "") + levelId
        // 如果adjust事件key已注册
        val eventMap = adjustEventMap
        eventMap?.let {
            if (eventMap.containsKey(key)) {
                // The map value is passed as the Adjust event token.
                val adjustEvent = AdjustEvent(adjustEventMap?.get(key))
                Adjust.trackEvent(adjustEvent)
            }
        }
    }

    /**
     * 上报关卡ID到fb事件
     */
    fun checkFbLevelWinEvent(level:Int) {
        val key = StringDecryptor.decrypt("", "") + level
        // 如果fb事件已配置
        val eventMap = fbLevelWinMap
        eventMap?.let {
            if (eventMap.containsKey(key)) {
                // The fallback of 0.0 only applies if the map changed between the check and this
                // read.
                val winNum = fbLevelWinMap?.get(key) ?: 0.0
                // The tracker gets the full prefixed key, not the bare level number.
                AdTracker.trackLevelWin(key, winNum)
            }
        }

    }

    /**
     * 根据价格匹配adjust事件key并进行上报
     * @param price 价格
     */
    fun checkPurchaseAdjustEvent(price: String) {
        // The price text is appended as given, so it must match the configured key character for
        // character.
        val key = StringDecryptor.decrypt("", "") + price
        // 如果adjust事件key已注册
        adjustEventMap?.let { eventMap ->
            if (eventMap.containsKey(key)) {
                val adjustEvent = AdjustEvent(adjustEventMap?.get(key))
                Adjust.trackEvent(adjustEvent)
            }
        }
    }
}
