/*
 * Keeps AdSlot lists per ad type name and hands slots out to callers. checkAdEngine fills the
 * lists from AdManager's config and starts loading each new slot; getAdEngines and getAvailableAd
 * pick slots for a request, the latter waiting for a fill when nothing is ready; checkAdFill
 * reloads slots that are not ready. A main-thread loop asks every slot to check its expiration
 * once a minute while the app is in the foreground.
 */
package app.ads

import android.text.TextUtils
import ad.callbacks.AdSlot
import app.billing.AdStrategyManager
import StringCrypt.StringDecryptor
import app.util.Logger2
import app.util.MmkvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

object AdEngineManager {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance() = this

    init {
        // The loop is launched in init, above the engines declaration, but its body first runs
        // after a 60-second delay, by which time engines is set; the loop never ends.
        CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                delay(60_000L)
                checkExpiration()
            }
        }
    }

    private val engines = mutableMapOf<String, MutableList<AdSlot>>()

    // 应用在前台时，检查所有广告引擎是否过期
    private fun checkExpiration() {
        if (!GameSession.isBackground) {
            for ((_, list) in engines) {
                for (engine in list) {
                    engine.onExpirationCheck()
                }
            }
        }
    }

    fun checkAdEngine() { // 广告SDK初始化成功后，根据配置广告类型和代码，添加广告引擎
        for ((type, beans) in AdManager.mConfigMap) {
            for (bean in beans) {
                val business = AdManager.mBusinessMap[bean.business]

                if (business?.isInitSuccess() == true) {
                    val engine = AdSlot(bean)
                    when (engines.containsKey(type)) {
                        false -> engines[type] = mutableListOf()
                        true -> {}
                    }
                    engines[type]?.let { list ->
                        when (list.isNotEmpty()) {
                            true -> {
                                for (item in list) {
                                    if (item == engine) {
                                        // A slot equal by AdSlot's equals ends this bean's let
                                        // block, so it is neither added nor loaded again; only new
                                        // slots reach loadAd.
                                        return@let
                                    }
                                }
                                list.add(engine)
                                Logger2.log(StringDecryptor.decrypt("", "") + bean.type + "-" + bean.adPosition + StringDecryptor.decrypt("", ""))
                            }
                            false -> {
                                list.add(engine)
                                Logger2.log(StringDecryptor.decrypt("", "") + bean.type + "-" + bean.adPosition + StringDecryptor.decrypt("", ""))
                            }
                        }
                        engine.loadAd()
                    }
                }
            }
        }
    }

    fun getAdEngines(adType: AdType, num: Int): List<AdSlot>? { // 获取指定类型的广告实例，排除有场景的广告
        if (num <= 0) return emptyList()
        // A null adObject also passes, since TextUtils.isEmpty treats null as empty. With 5
        // eligible slots and num 3 the first 3 after sorting are returned; with 2 eligible, both.
        // A missing or fully filtered list gives null.
        return engines[adType.typeName]?.filter { ad -> TextUtils.isEmpty(ad.adObject?.mAdScene) }?.let { engine ->
            if (engine.isNotEmpty()) engine.sortedWith(FallbackComparator(ReadyStateComparator())).let { eng -> if (eng.size >= num) eng.subList(0, num) else eng } else null }
    }

    fun getAvailableAd(adType: AdType, sceneType: Int, callback: (AdSlot?) -> Boolean, isAndroidCallback: Boolean = true) { // 获取指定类型的广告实例，优先返回已加载完成的广告实例
        val task = engines[adType.typeName]
        val config = AdStrategyManager.fbCtrConfig
        // fbCtrConfig is used only with exactly three entries: switch (1 is on), show threshold
        // and click-percent limit; otherwise the defaults off, 2 and 100 apply.
        val fbCtr: Boolean = if (config.size == 3) {
            if (config[0] == 1) true else false
        } else false
        val fbCtrShowPercent: Int = if (config.size == 3) {
            config[1]
        } else 2
        val fbCtrClickPercent: Int = if (config.size == 3) {
            config[2]
        } else 100
        val fbShowAdTotalNum = MmkvStore.getTimesByKey(StringDecryptor.decrypt("", ""), 0)
        Logger2.log(StringDecryptor.decrypt("", "") + fbShowAdTotalNum + StringDecryptor.decrypt("", "") + fbCtrShowPercent)
        var percent = true
        // The click-rate gate applies only to REWARD once total shows exceed the threshold: 50
        // shows and 4 clicks give 8, below a limit of 10, so percent stays true; 6 clicks give 12
        // and percent becomes false.
        if (fbCtr && adType == AdType.REWARD && (fbShowAdTotalNum > fbCtrShowPercent)) {
            val fbShowAdClickNum = MmkvStore.getTimesByKey(StringDecryptor.decrypt("", ""), 0)
            val clickPercent = if (fbShowAdTotalNum != 0) (fbShowAdClickNum/fbShowAdTotalNum.toFloat())*100 else 0f
            percent = clickPercent < fbCtrClickPercent
            Logger2.log(StringDecryptor.decrypt("", "") + fbShowAdTotalNum + StringDecryptor.decrypt("", "") + fbCtrShowPercent + StringDecryptor.decrypt("", "") + clickPercent + StringDecryptor.decrypt("", "") + fbCtrClickPercent + StringDecryptor.decrypt("", "") + percent)
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
        val availableAds = mutableListOf<AdSlot>()
        // Only ready slots are collected; one whose lowercased mFillNetwork equals the
        // StringDecryptor name is kept only while percent is true.
        task?.map { ad -> if (ad.isReady()) if (StringDecryptor.decrypt("", "") == ad.mFillNetwork.lowercase()) {if (percent) availableAds.add(ad)} else availableAds.add(ad) }
        // An empty list calls back null at once; a type with no list falls through to the waiting
        // path with no fill callbacks set.
        if (task != null && task.isEmpty()) { // 没有广告引擎时，直接回调空
            callback(null)
        } else {
            val list = availableAds.sortedWith(AdRevenueComparator())
            list.map { ad -> Logger2.log(StringDecryptor.decrypt("", "") + ad.adConfig.adPosition + StringDecryptor.decrypt("", "") + ad.adObject?.mAdFillRevenue) }
            if (list.isNotEmpty()) { // 如果广告已加载完成，返回第一个广告
                callback(list[0])
            } else { // 如果都没有加载完成，等待加载完成
                // Once this flag is true, no fill calls callback again; with isAndroidCallback
                // false the caller gets null at once and later fills only record into
                // backgroundTaskFinish.
                val androidCallbackFinish = Ref.BooleanRef()
                if (!isAndroidCallback) {
                    androidCallbackFinish.element = true
                    callback(null)
                }
                val backgroundTaskFinish = mutableMapOf<String, Any>()
                val backgroundTask = CoroutineScope(Dispatchers.Main).launch {
                    AdEngineTask(sceneType, backgroundTaskFinish, adType, callback, androidCallbackFinish)
                }
                if (task != null) {
                    for (ad in task) {
                        // Each slot's mFillCallback is replaced, so a slot answers only the latest
                        // waiting request.
                        ad.mFillCallback = object : AdFillCallback {
                            // ad here is the filled slot passed in. The scan stops at the first
                            // slot with an adObject that is ready with revenue at least
                            // adItem.adFillRevenue (recording the fill under adPosition), has
                            // another type and revenue above 0, or has filled; e.g. a ready slot
                            // at 8 against a fill at 5 only records. Otherwise the fill is stored
                            // under all, the task cancelled and callback called once.
                            override fun onSuccess(adItem: AdItem, ad: AdSlot) { // 某个广告加载完成
                                for (item in task) {
                                    val adObject = item.adObject
                                    if (adObject != null) {
                                        if (item.isReady() && adObject.mAdFillRevenue >= adItem.adFillRevenue) {
                                            backgroundTaskFinish[adItem.adPosition] = ad
                                            return
                                        }
                                        if (item.type != ad.type && adObject.mAdFillRevenue > 0) {
                                            return
                                        }
                                        if (item.hasFilled) return
                                    }
                                }
                                backgroundTaskFinish["all"] = ad
                                if (!androidCallbackFinish.element) {
                                    androidCallbackFinish.element = true
                                    backgroundTask.cancel()
                                    callback(backgroundTaskFinish["all"] as AdSlot?)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A type name with no list does nothing; every slot of the named type that is not ready is
     * reloaded.
     */
    fun checkAdFill(adType: String) { // 重新加载未就绪的广告
        engines.forEach { (type, slot) ->
            if (type == adType) {
                slot.forEach { ad ->
                    if (!ad.isReady()) {
                        ad.reLoadAd()
                    }
                }
            }
        }
    }
}
