/*
 * Routes analytics calls to the ThinkingData SDK held by AnalyticsTracker, buffering them in
 * eventCache while no SDK instance is available. Each later call that finds an instance first
 * flushes the buffer in insertion order through processUserEvent, then handles its own event.
 * processUserEvent picks a user-profile operation when the type matches a USER_ constant and
 * tracks anything else as a plain event name. For example, trackUserEvent(USER_SET, a JSON string)
 * with no instance is cached; a later trackEvent call that finds an instance applies that user_set
 * first, then tracks the new event.
 */
package com.evlaLin.mediation.sdk

import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker
import app.util.Logger2
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

object StatisticsUtils {
    @JvmField
    val USER_ADD = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_APPEND = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_UNIQ_APPEND = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_SET_ONCE = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_SET = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_UNSET = StringDecryptor.decrypt("", "")

    /**
     * Each entry maps two fixed keys to the type and the JSON string, and every flush empties it.
     */
    private val eventCache = ArrayList<HashMap<String, String>>()

    private fun cacheEvent(event: Pair<String, String>) {
        eventCache.add(
            hashMapOf(
                StringDecryptor.decrypt("", "") to event.first,
                StringDecryptor.decrypt("", "") to event.second
            )
        )
    }

    private fun checkStatistCache(analyticsSDK: ThinkingAnalyticsSDK) {
        // 某些无效事件的检查
        val cache = ArrayList<HashMap<String, String>>()
        for (item in eventCache) {
            val type = item[StringDecryptor.decrypt("", "")]
            val params = item[StringDecryptor.decrypt("", "")]
            // orEmpty stored a null event name as an empty string, so such entries are dropped
            // here along with entries whose params are blank.
            if (type.isNullOrBlank() || params.isNullOrBlank()) {
                continue
            }
            cache.add(item)
        }

        for (item in cache) {
            val type = item[StringDecryptor.decrypt("", "")]
            val params = item[StringDecryptor.decrypt("", "")]
            if (type.isNullOrBlank() || params.isNullOrBlank()) {
                continue
            }
            processUserEvent(analyticsSDK, type, params)
        }
        // Entries are cleared even when processUserEvent failed to parse their JSON, so a bad
        // entry is not retried.
        eventCache.clear()
    }

    private fun processUserEvent(
        analyticsSDK: ThinkingAnalyticsSDK,
        userType: String,
        jsonStr: String
    ) {
        try {
            val obj = JSONObject(jsonStr)
            when (userType) {
                USER_SET_ONCE -> analyticsSDK.user_setOnce(obj)
                USER_APPEND -> analyticsSDK.user_append(obj)
                USER_ADD -> analyticsSDK.user_add(obj)
                USER_SET -> analyticsSDK.user_set(obj)
                USER_UNIQ_APPEND -> analyticsSDK.user_uniqAppend(obj)
                USER_UNSET -> analyticsSDK.user_unset(obj, Date())
                else -> analyticsSDK.track(userType, obj)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    val thinkingAnalyticsSDK: ThinkingAnalyticsSDK?
        get() = AnalyticsTracker.getInstance()

    fun getTimeByDate(date: Date): String {
        return AnalyticsTracker.getTimeByDate(date)
    }

    fun getTimeByTimeMillis(time: Long): String {
        return AnalyticsTracker.getTimeByTimeMillis(time)
    }

    fun setSuperProperties(jsonStr: String) {
        try {
            val obj = JSONObject(jsonStr)
            TDAnalytics.setSuperProperties(obj)
        } catch (e: Exception) {
            Logger2.log(StringDecryptor.decrypt("", "") + jsonStr)
        }
    }

    fun trackEvent(event: String?, jsonStr: String) {
        if (jsonStr.isBlank()) {
            // trackEvent要求参数不为空
            return
        }

        val analyticsSDK = thinkingAnalyticsSDK
        if (analyticsSDK == null) {
            cacheEvent(event.orEmpty() to jsonStr)
            return
        }
        checkStatistCache(analyticsSDK)

        // A null result from the safe call, as when the instance is gone, sends the event back to
        // the cache. A JSON parse failure makes the catch yield Unit, so that event is not cached.
        val tracked = try {
            AnalyticsTracker.getInstance()?.track(event, JSONObject(jsonStr))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // No tracker instance yet: keep the event for later
        if (tracked == null) {
            cacheEvent(event.orEmpty() to jsonStr)
        }
    }

    fun trackUserEvent(userType: String?, jsonStr: String) {
        if (jsonStr.isBlank()) {
            // 方法不支持data为空的情况
            return
        }
        val analyticsSDK = thinkingAnalyticsSDK
        if (analyticsSDK == null) {
            cacheEvent(userType.orEmpty() to jsonStr)
            return
        }
        checkStatistCache(analyticsSDK)
        processUserEvent(analyticsSDK, userType.orEmpty(), jsonStr)
    }

    /**
     * Sends an empty JSON object, which is not blank, so it passes the guard in the two-argument
     * overload.
     */
    fun trackEvent(event: String) {
        trackEvent(event, JSONObject().toString())
    }
}
