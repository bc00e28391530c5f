/*
 * Sends game, ad, billing, push, share and level events, plus user properties, to the ThinkingData
 * analytics SDK. getInstance creates the shared ThinkingAnalyticsSDK on first use from the config
 * held by MediationSdk. Most track methods build a JSONObject, then call getInstance and quietly
 * drop the event when it returns null. The adLoadTrack and adShowTrack flags are set from outside
 * and gate the ad fill/init events and the ad show events. initThinkingAnalyticsSDK also starts
 * Adjust, logs in with the advertising ID and registers buildCommonProperties. Some methods keep
 * the last value they sent in MmkvStore so they skip unchanged data.
 */
package app.util

import StringCrypt.StringDecryptor

import app.ads.MediationSdk
import app.ads.StringResolver

import ads.levelplay.ParamChecks

import billing.PurchaseManager

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK

import com.adjust.sdk.Adjust
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.ThinkingConfig

import java.util.Date
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Kotlin object, so the SDK reference and both tracking flags are one shared state for the whole
 * process; any caller that flips a flag changes what every later ad event does.
 */
object AnalyticsTracker {
    /**
     * Stays null until initThinkingAnalyticsSDK gets a config with a non-empty app id and server
     * URL. While it is null, each getInstance call tries initialization again.
     */
    private var analyticsSdk: ThinkingAnalyticsSDK? = null
    /**
     * Gates trackSdkAdShowRequest, trackSdkAdShowSuccess, trackSdkAdShowClick,
     * trackSdkAdShowCompleted and trackSdkAdShowFail. It starts false, so those events are dropped
     * until setAdShowTrack(true) is called.
     */
    private var adShowTrack = false
    /**
     * Gates trackSdkInit and the three trackSdkAdFill methods. It starts false, so those events
     * are dropped until setAdLoadTrack(true) is called.
     */
    private var adLoadTrack = false

    /**
     * Builds the properties that initThinkingAnalyticsSDK registers as dynamic super properties:
     * the default time zone's short name and the SDK version name. On a JSONException it returns
     * whatever was put before the failure, which may be an empty object.
     */
    fun buildCommonProperties(context: Context): JSONObject {
        val properties = JSONObject()
        try {
            val timeZone = TimeZone.getDefault()
            // Passing false asks for the standard-time name, so a zone that observes daylight
            // saving still reports its standard abbreviation in summer.
            val timeZoneId = timeZone.getDisplayName(false, TimeZone.SHORT)

            properties.put(StringDecryptor.decrypt("", ""), timeZoneId)
            properties.put(StringDecryptor.decrypt("", ""), EvlaLinSdk.getSDKVersionName(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return properties
    }

    /**
     * Copies MediationSdk.isOpenLog into the SDK's log switch. initThinkingAnalyticsSDK calls it
     * right after init, so later changes to the flag take effect only if this is called again.
     */
    fun checkTaLog() {
        TDAnalytics.enableLog(MediationSdk.isOpenLog)
    }

    fun enableAutoTrack() {
        // auto-track event type flags, combined into one mask
        val autoTrackEvents: Array<Int> = arrayOf(1, 2, 16, 32)
        // -1 marks that no flag has been taken yet, so the first value is assigned rather than
        // ORed. ORing into -1 would leave every bit set. Trace: -1 → 1 → 1|2=3 → 3|16=19 →
        // 19|32=51.
        var autoTrackType = -1
        for (value in autoTrackEvents) {
            if (autoTrackType == -1) {
                autoTrackType = value
            } else {
                autoTrackType = autoTrackType or value
            }
        }
        // Logs the source flags as a JSON array such as [1,2,16,32], not the combined mask.
        Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(autoTrackEvents))

        // The SDK receives the single mask, 51 with the current array. Adding a value to the array
        // adds its bits here.
        TDAnalytics.enableAutoTrack(autoTrackType)
    }

    /**
     * Returns the cached instance or tries to create it. It returns null if MediationSdk has no
     * config, the config has no ta_config, the app id or URL is empty, or initialization throws.
     * Exceptions are printed and swallowed. Callers must handle null, and while it is null every
     * call runs initialization again.
     */
    fun getInstance(): ThinkingAnalyticsSDK? {
        if (analyticsSdk == null) {
            try {
                // Initialize default instance
                val sdkConfig = MediationSdk.getSdkConfig()
                if (sdkConfig != null) {
                    val taConfig = sdkConfig.ta_config
                    if (taConfig != null) {
                        // Uses the Activity held by MediationSdk.activityRef when one is present,
                        // and otherwise the application context held by MediationSdk.
                        val activity: Activity? = MediationSdk.activityRef.get()
                        if (activity != null) {
                            initThinkingAnalyticsSDK(activity, taConfig)
                        } else {
                            initThinkingAnalyticsSDK(MediationSdk.mApplication, taConfig)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return analyticsSdk
    }

    /**
     * Formats the date with the instance's time string formatting. Returns "" when there is no
     * instance or the SDK returns null, so callers never receive null.
     */
    fun getTimeByDate(date: Date): String {
        val instance = getInstance()
        if (instance != null) {
            val timeString = instance.getTimeString(date)
            return if (timeString != null) {
                timeString
            } else { "" }
        }
        return ""
    }

    /**
     * Converts epoch milliseconds to a Date and delegates, so the same "" fallback applies.
     */
    fun getTimeByTimeMillis(timeMillis: Long): String {
        return getTimeByDate(Date(timeMillis))
    }

    /**
     * Starts the SDK and its companions in a fixed order. When the config is unusable it only logs
     * and calls MediationSdk.initAdjust, leaving analyticsSdk null. Because getInstance retries
     * while the SDK is null, this branch can call initAdjust on each attempt.
     */
    fun initThinkingAnalyticsSDK(context: Context, taConfig: ThinkingConfig?) {
        // TextUtils.isEmpty treats both null and "" as empty. A value of only spaces passes this
        // check but becomes "" after the trim below.
        if (taConfig == null || TextUtils.isEmpty(taConfig.app_id) || TextUtils.isEmpty(taConfig.server_url)) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            MediationSdk.initAdjust()
        } else {
            // The app id and server URL are trimmed before use, so stray whitespace from the
            // config does not reach the SDK.
            val config = TDConfig.getInstance(context, taConfig.app_id.trim(), taConfig.server_url.trim())
            // Sets the default time zone the SDK uses when formatting event times, which also
            // affects getTimeByDate.
            config.setDefaultTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("", "")))
            //支持普通模式、Debug 模式和 DebugOnly 模式
            config.setMode(TDConfig.ModeEnum.NORMAL)
            //传递 TDConfig 对象进行初始化
            TDAnalytics.init(config)
            // Reads the instance that TDAnalytics.init registered under this config's name. If the
            // map has no entry for that name, analyticsSdk stays null and getInstance will retry.
            analyticsSdk = TDAnalytics.sInstances[config.getName()]
            Logger2.log(StringDecryptor.decrypt("", ""))
            // Runs after init so that the log switch applies to the instance just created.
            checkTaLog()
            //校准时间
            TDAnalytics.calibrateTime(System.currentTimeMillis())
            // Adds the SDK distinct id to Adjust as a global callback parameter before
            // MediationSdk.initAdjust runs below.
            Adjust.addGlobalCallbackParameter(StringDecryptor.decrypt("", ""), TDAnalytics.getDistinctId())
            //初始化 Adjust
            MediationSdk.initAdjust()
            //登录
            login()
            // 介入 动态公共属性
            TDAnalytics.setDynamicSuperProperties { buildCommonProperties(MediationSdk.mApplication) }
        }
    }

    fun isAdLoadTrack(): Boolean {
        return adLoadTrack
    }

    fun isAdShowTrack(): Boolean {
        return adShowTrack
    }

    /**
     * Logs in with the advertising ID from DeviceIdManager and also passes it to Adjust as a
     * global callback parameter. When the ID is null or empty, nothing is done and the SDK keeps
     * its previous identity.
     */
    fun login() {
        val localGAID = DeviceIdManager.getGaId()
        if (!TextUtils.isEmpty(localGAID)) {
            TDAnalytics.login(localGAID)
            Adjust.addGlobalCallbackParameter(StringDecryptor.decrypt("", ""), localGAID)
        }
    }

    fun setAdLoadTrack(adLoadTrack: Boolean) {
        this.adLoadTrack = adLoadTrack
    }

    fun setAdShowTrack(adShowTrack: Boolean) {
        this.adShowTrack = adShowTrack
    }

    /**
     * Sets one super property holding the level id, which the SDK attaches to later events until
     * it is replaced. This calls TDAnalytics directly instead of getInstance, so it never triggers
     * initialization.
     */
    fun setLevelSuperProperties(levelId: Int) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecryptor.decrypt("", ""), levelId)
        TDAnalytics.setSuperProperties(jsonObject)
    }

    /**
     * Same pattern as setLevelSuperProperties, using the SDK type string. It also bypasses
     * getInstance.
     */
    fun setSdkTypeSuperProperties(sdkType: String) {
        val objProps = JSONObject()
        objProps.put(StringDecryptor.decrypt("", ""), sdkType)
        TDAnalytics.setSuperProperties(objProps)
    }

    /**
     * Sends a rewarded-completion event with the code and timestamp. The track call sits inside
     * the try, so a JSONException drops the whole event.
     */
    fun trackAdRvCompleted(code: String, ts: Double) {
        try {
            val objPropertiesExtra = JSONObject()
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), code)
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), ts)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objPropertiesExtra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackAdjustProperty(
        distinctId: String?,
        appId: String?,
        packageName: String?,
        packageVersion: String
    ) {
        // Runs ParamChecks with the app id, a string resolved from the distinct id, and the
        // package name. It runs first, whether or not an SDK instance exists.
        ParamChecks.checkParams(appId, StringResolver.resolveString("", "", distinctId.orEmpty(), "", ""), "", "", packageName)
        val objProps = JSONObject()
        try {
            objProps.put(StringDecryptor.decrypt("", ""), distinctId)
            objProps.put(StringDecryptor.decrypt("", ""), appId)
            objProps.put(StringDecryptor.decrypt("", ""), packageName)
            // The package version key is added only when the version is not empty.
            if (!TextUtils.isEmpty(packageVersion)) {
                objProps.put(StringDecryptor.decrypt("", ""), packageVersion)
            }
            // The last key is always set to a constant value from StringDecryptor.
            objProps.put(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        // user_setOnce writes each property only if the user does not already have it, so later
        // calls with different ids do not overwrite earlier ones.
        if (instance != null) instance.user_setOnce(objProps)
    }

    fun trackBannerAdShow(code: String, ts: Double) {
        try {
            val objPropertiesExtra = JSONObject()
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), code)
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), ts)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objPropertiesExtra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 订单创建结果，上报信息
     */
    fun trackBillingOrderCreateStatus(
        showScene: String?,
        result: Boolean,
        cached: Boolean,
        orderNo: String,
        statusCode: Int,
        message: String
    ) {
        // The scene, result, order number and cached flag are always included.
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), result)
            properties.put(StringDecryptor.decrypt("", ""), orderNo)
            properties.put(StringDecryptor.decrypt("", ""), cached)
            // Status code and message are added only for orders that were not cached. For example,
            // cached=true sends four properties and cached=false sends six.
            if (!cached) {
                properties.put(StringDecryptor.decrypt("", ""), statusCode)
                properties.put(StringDecryptor.decrypt("", ""), message)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        // Unlike the ad show methods, the track call is outside the try, so the event is still
        // sent with any properties that were put before a JSONException.
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 购买操作，道具发放结果埋点，上报信息
     */
    fun trackBillingPropsIssued(
        showScene: String?, issueSuccess: Boolean, errorCode: Int, errorMessage: String
    ) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), issueSuccess)
            // Error code and message are added only when issuing failed. A success sends just the
            // scene and the flag.
            if (!issueSuccess) {
                properties.put(StringDecryptor.decrypt("", ""), errorCode)
                properties.put(StringDecryptor.decrypt("", ""), errorMessage)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 购买操作，商品支付失败
     */
    fun trackBillingPurchaseFailed(
        showScene: String?, goodsId: String, errorCode: Int, errorMessage: String
    ) {
        // All four properties are always included. The event is sent even if a put fails part way
        // through.
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), goodsId)
            properties.put(StringDecryptor.decrypt("", ""), errorCode)
            properties.put(StringDecryptor.decrypt("", ""), errorMessage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 购买操作，请求接口结果埋点，上报信息
     */
    fun trackBillingPurchaseRequest(showScene: String, requestResult: Boolean) {
        // Sends the scene and the request result, with the same send-after-failure behavior as the
        // other billing methods.
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), requestResult)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 购买操作，进行商品购买，收入埋点，上报信息
     */
    fun trackBillingPurchaseRevenue(
        showScene: String,
        goodsId: String?,
        currencyAmount: String,
        quantity: Int,
        amount: Double,
        currency: String,
        goodsType: String
    ) {
        // ParamChecks runs with the goods id, a string resolved from the scene, and the currency
        // amount, before any property is built.
        ParamChecks.checkParams(goodsId, StringResolver.resolveString("", "", showScene.orEmpty(), "", ""), "", "", currencyAmount)
        val propertiesExtra = JSONObject()
        try {
            propertiesExtra.put(StringDecryptor.decrypt("", ""), showScene)
            propertiesExtra.put(StringDecryptor.decrypt("", ""), goodsId)
            propertiesExtra.put(StringDecryptor.decrypt("", ""), currencyAmount)
            propertiesExtra.put(StringDecryptor.decrypt("", ""), quantity)
            propertiesExtra.put(StringDecryptor.decrypt("", ""), amount)
            propertiesExtra.put(StringDecryptor.decrypt("", ""), currency)
            propertiesExtra.put(StringDecryptor.decrypt("", ""), goodsType)
            // Looks up the goods id in PurchaseManager.mPriceHashMap to add a numeric price next
            // to the values passed in.
            val priceHashMap = PurchaseManager.mPriceHashMap
            if (priceHashMap.containsKey(goodsId)) {
                val priceString = priceHashMap[goodsId]
                var price: Float? = null
                if (priceString != null) {
                    // A price string of "4.99" becomes 4.99f. A non-numeric string throws
                    // NumberFormatException, which the catch below also handles because it catches
                    // Exception.
                    price = priceString.toFloat()
                }
                // With the Android JSONObject, putting a null price removes the key, so a
                // mapped-but-null price adds nothing.
                propertiesExtra.put(StringDecryptor.decrypt("", ""), price)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The event is sent even after a parse failure, carrying every property put before it.
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), propertiesExtra)
    }

    /**
     * 购买操作，支付回调结果埋点，上报信息
     */
    fun trackBillingPurchaseSuccess(
        showScene: String?, paySuccess: Boolean, errorMessage: String
    ) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), paySuccess)
            properties.put(StringDecryptor.decrypt("", ""), errorMessage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    fun trackGameStrategyListIds(objList: List<String>) {
        // Sorting makes the stored comparison ignore order. ["b","a"] and ["a","b"] both serialize
        // to ["a","b"].
        val sortedList = objList.sorted()
        try {
            val strList = Gson().toJson(sortedList)

            // Skips the append when the serialized list equals the value stored in MmkvStore.
            // Duplicates still count, so ["a","a"] differs from ["a"].
            if (strList == MmkvStore.getString(StringDecryptor.decrypt("", ""))) return

            val jsonObject = JSONObject()
            val `object` = JSONArray()
            for (strId: String in sortedList) {
                `object`.put(strId)
            }
            jsonObject.put(StringDecryptor.decrypt("", ""), `object`)
            val instance = getInstance()
            // user_uniqAppend adds the ids to a list user property without repeating ids the user
            // already has.
            if (instance != null) instance.user_uniqAppend(jsonObject)

            // The new list is saved even when no SDK instance existed, so the same list is not
            // offered again on a later call.
            MmkvStore.putString(StringDecryptor.decrypt("", ""), strList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the code and timestamp outside the try, so the interstitial event is sent even if a
     * put fails.
     */
    fun trackInterAdShow(code: String, ts: Double) {
        val objPropertiesExtra = JSONObject()
        try {
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), code)
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), ts)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objPropertiesExtra)
    }

    /**
     * The only method here that uses literal event and property names. A null interface name is
     * sent as "".
     */
    fun trackInterfaceError(interfaceName: String?, errorCode: Int, errorMessage: String) {
        val objPropertiesExtra = JSONObject()
        try {
            objPropertiesExtra.put("interface_name", interfaceName.orEmpty())
            objPropertiesExtra.put("error_code", errorCode)
            objPropertiesExtra.put("error_message", errorMessage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track("sdk_interface_error", objPropertiesExtra)
    }

    fun trackIsUploadPostPermission(isUploadPostPermission: Boolean) {
        val objPropertiesExtra = JSONObject()
        // The stored int encodes the last value reported: -1 means never reported, 1 means true
        // and 0 means false.
        val lastState = MmkvStore.getInt(StringDecryptor.decrypt("", ""), -1)

        // The first report always stores the value and sets the user property.
        if (lastState == -1) {
            MmkvStore.putInt(StringDecryptor.decrypt("", ""), if (isUploadPostPermission) 1 else 0)
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), isUploadPostPermission)
            val taInstance = getInstance()
            if (taInstance != null) taInstance.user_set(objPropertiesExtra)
        } else if (lastState == 1 && isUploadPostPermission || lastState == 0 && !isUploadPostPermission) {
            return
        } else {
            // A changed value, such as stored 1 with false, stores 0 and then sends false. The
            // store is written before the send, even if no instance exists.
            MmkvStore.putInt(StringDecryptor.decrypt("", ""), if (isUploadPostPermission) 1 else 0)
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), isUploadPostPermission)
            val taInstance = getInstance()
            if (taInstance != null) taInstance.user_set(objPropertiesExtra)
        }
    }

    /**
     * Sends level id and game time, then merges the keys of an optional JSON object string. For
     * example, "{\"coins\":5}" adds coins=5. A custom key equal to one already set replaces it.
     */
    fun trackLevelExit(levelId: Int, gameTime: Long, customProperties: String?) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), levelId)
            properties.put(StringDecryptor.decrypt("", ""), gameTime)
            // A null, empty or blank string skips merging entirely.
            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        properties.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 关卡失败，上报信息
     */
    fun trackLevelLose(levelId: Int, gameTime: Long, customProperties: String?) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), levelId)
            properties.put(StringDecryptor.decrypt("", ""), gameTime)
            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        properties.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * Same shape as trackLevelExit, but the second property is a click count instead of game time.
     */
    fun trackLevelRetry(levelId: Int, clickCount: Long, customProperties: String?) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), levelId)
            properties.put(StringDecryptor.decrypt("", ""), clickCount)
            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        properties.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 关卡跳过，上报信息
     */
    fun trackLevelSkip(levelId: Int, gameTime: Long, customProperties: String?) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), levelId)
            properties.put(StringDecryptor.decrypt("", ""), gameTime)
            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        properties.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 关卡开始，上报信息
     */
    fun trackLevelStart(levelId: Int, customProperties: String?) {
        setLevelSuperProperties(levelId)
        try {
            val propertiesExtra = JSONObject()

            propertiesExtra.put(StringDecryptor.decrypt("", ""), levelId)

            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        propertiesExtra.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }

            val instance = getInstance()
            // Here the track call is inside the outer try, but the inner catch already handles
            // malformed custom JSON, so the event is still sent with only the level id.
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), propertiesExtra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same shape as trackLevelRetry: level id and click count, then custom keys.
     */
    fun trackLevelTips(levelId: Int, clickCount: Long, customProperties: String?) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), levelId)
            properties.put(StringDecryptor.decrypt("", ""), clickCount)
            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        properties.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * 关卡胜利，上报信息
     */
    fun trackLevelWin(levelId: Int, gameTime: Long, customProperties: String?) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), levelId)
            properties.put(StringDecryptor.decrypt("", ""), gameTime)
            if (customProperties != null && !customProperties.isBlank()) {
                try {
                    val hashMap = JSONObject(customProperties)
                    val keys = hashMap.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        properties.put(key, hashMap.get(key))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /**
     * Native ad show event. A JSONException drops the event because the track call is inside the
     * try.
     */
    fun trackNativeAdShow(code: String, ts: Double) {
        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), code)
            properties.put(StringDecryptor.decrypt("", ""), ts)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Appends push ids with user_uniqAppend. Unlike the strategy list methods, it neither sorts
     * nor checks MmkvStore, so every call sends.
     */
    fun trackPushIds(objList: List<String>) {
        try {
            val properties = JSONObject()
            val `object` = JSONArray()
            for (strId in objList) {
                `object`.put(strId)
            }
            properties.put(StringDecryptor.decrypt("", ""), `object`)
            val instance = getInstance()
            if (instance != null) instance.user_uniqAppend(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Rewarded ad show event, with the same drop-on-JSONException behavior as trackNativeAdShow.
     */
    fun trackRVAdShow(code: String, ts: Double) {
        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), code)
            properties.put(StringDecryptor.decrypt("", ""), ts)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 用户点击推送    */
    fun trackSDKPushClick(pushId: String) {
        // A JSONException here skips the event because the track call is inside the try.
        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), pushId)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 收到推送    */
    fun trackSDKPushReceive(pushId: String) {
        // Same structure as trackSDKPushClick, with the push id as the only property.
        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), pushId)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 分享失败   */
    fun trackSDKShareFail(errCode: Int, errMsg: String) {
        // Error code and message are sent even if one of the puts fails, because the track call is
        // outside the try.
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), errCode)
            properties.put(StringDecryptor.decrypt("", ""), errMsg)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /** 调用分享  */
    fun trackSDKShareRequest(type: Int) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /** 分享成功  */
    fun trackSDKShareSuccess(shareType: Int) {
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), shareType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val instance = getInstance()
        if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
    }

    /** 填充失败，上报信息    */
    fun trackSdkAdFillFail(
        showScene: String?, adType: String?, fillCode: Int,
        fillFailMsg: String?, adapterCount: Int
    ) {
        // The scene string is resolved and ParamChecks runs before the adLoadTrack gate, so both
        // happen even when load tracking is off.
        val adScene = StringResolver.resolveString("", "", showScene.orEmpty(), "", "")
        ParamChecks.checkParams(adType, adScene, "", "", fillFailMsg)
        // Everything below is skipped unless setAdLoadTrack(true) was called.
        if (!adLoadTrack) return

        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), adType)
            properties.put(StringDecryptor.decrypt("", ""), adapterCount)
            properties.put(StringDecryptor.decrypt("", ""), fillCode)
            properties.put(StringDecryptor.decrypt("", ""), fillFailMsg)

            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 填充请求，上报信息
     */
    fun trackSdkAdFillRequest(showScene: String?, adType: String) {
        // Checks the gate before anything else and makes no ParamChecks call, unlike the fill
        // failure and fill success methods.
        if (!adLoadTrack) return
        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), adType)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 填充成功，上报信息
     */
    fun trackSdkAdFillSuccess(
        showScene: String?, adType: String?, adIecpm: String?,
        adapterCount: Int
    ) {
        // As in trackSdkAdFillFail, the resolve and check calls run before the adLoadTrack gate.
        val adScene = StringResolver.resolveString("", "", showScene.orEmpty(), "", "")
        ParamChecks.checkParams(adType, adScene, "", "", adIecpm)
        if (!adLoadTrack) return
        try {
            val properties = JSONObject()
            properties.put(StringDecryptor.decrypt("", ""), showScene)
            properties.put(StringDecryptor.decrypt("", ""), adType)
            properties.put(StringDecryptor.decrypt("", ""), adIecpm)
            properties.put(StringDecryptor.decrypt("", ""), adapterCount)

            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackSdkAdShowClick(
        type: String?, showScene: String?, code: String?, adPlatform: String, iecpm: Double
    ) {
        // ParamChecks runs with the scene, a string resolved from the ad type, and the code,
        // before the adShowTrack gate.
        ParamChecks.checkParams(showScene, StringResolver.resolveString("", "", type.orEmpty(), "", ""), "", "", code)
        if (!adShowTrack) return

        try {
            val objProperties = JSONObject()
            objProperties.put(StringDecryptor.decrypt("", ""), type)
            objProperties.put(StringDecryptor.decrypt("", ""), showScene)
            objProperties.put(StringDecryptor.decrypt("", ""), code)
            objProperties.put(StringDecryptor.decrypt("", ""), adPlatform)
            objProperties.put(StringDecryptor.decrypt("", ""), iecpm)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackSdkAdShowCompleted(
        type: String?, showScene: String?, code: String?, adPlatform: String, iecpm: Double
    ) {
        // Same pre-gate check as trackSdkAdShowClick, followed by the same five properties.
        ParamChecks.checkParams(showScene, StringResolver.resolveString("", "", type.orEmpty(), "", ""), "", "", code)
        if (!adShowTrack) return

        try {
            val objProperties = JSONObject()
            objProperties.put(StringDecryptor.decrypt("", ""), type)
            objProperties.put(StringDecryptor.decrypt("", ""), showScene)
            objProperties.put(StringDecryptor.decrypt("", ""), code)
            objProperties.put(StringDecryptor.decrypt("", ""), adPlatform)
            objProperties.put(StringDecryptor.decrypt("", ""), iecpm)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackSdkAdShowFail(code: String?, showScene: String?, errCode: Int, adPlatform: String?) {
        // The pre-gate check here uses a string resolved from the code rather than from the ad
        // type.
        ParamChecks.checkParams(showScene, StringResolver.resolveString("", "", code.orEmpty(), "", ""), "", "", adPlatform)
        if (!adShowTrack) return

        try {
            val objProperties = JSONObject()
            objProperties.put(StringDecryptor.decrypt("", ""), code)
            objProperties.put(StringDecryptor.decrypt("", ""), showScene)
            objProperties.put(StringDecryptor.decrypt("", ""), errCode)
            objProperties.put(StringDecryptor.decrypt("", ""), adPlatform)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 展示请求，上报信息
     */
    fun trackSdkAdShowRequest(showScene: String?, adPlatform: String) {
        // Only the scene and platform are sent, and nothing runs before the gate.
        if (!adShowTrack) return
        try {
            val objProperties = JSONObject()
            objProperties.put(StringDecryptor.decrypt("", ""), showScene)
            objProperties.put(StringDecryptor.decrypt("", ""), adPlatform)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 部分广告展示成功，上报信息
     */
    fun trackSdkAdShowSuccess(
        type: String?, showScene: String?, code: String?, adPlatform: String, iecpm: Double
    ) {
        // Same pre-gate check and same five properties as the click and completed methods.
        ParamChecks.checkParams(showScene, StringResolver.resolveString("", "", type.orEmpty(), "", ""), "", "", code)
        if (!adShowTrack) return

        try {
            val objProperties = JSONObject()
            objProperties.put(StringDecryptor.decrypt("", ""), type)
            objProperties.put(StringDecryptor.decrypt("", ""), showScene)
            objProperties.put(StringDecryptor.decrypt("", ""), code)
            objProperties.put(StringDecryptor.decrypt("", ""), adPlatform)
            objProperties.put(StringDecryptor.decrypt("", ""), iecpm)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化，上报信息
     */
    fun trackSdkInit(adPlatform: String?, initState: Boolean, errCode: Int, errMsg: String) {
        // Although this reports initialization, it is gated by adLoadTrack, not adShowTrack.
        if (!adLoadTrack) return
        try {
            val objProperties = JSONObject()
            objProperties.put(StringDecryptor.decrypt("", ""), adPlatform)
            objProperties.put(StringDecryptor.decrypt("", ""), initState)
            objProperties.put(StringDecryptor.decrypt("", ""), errCode)
            objProperties.put(StringDecryptor.decrypt("", ""), errMsg)

            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Splash ad show event. A JSONException drops the event because the track call is inside the
     * try.
     */
    fun trackSplashAdShow(code: String, ts: Double) {
        try {
            val objPropertiesExtra = JSONObject()
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), code)
            objPropertiesExtra.put(StringDecryptor.decrypt("", ""), ts)
            val instance = getInstance()
            if (instance != null) instance.track(StringDecryptor.decrypt("", ""), objPropertiesExtra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Works like trackGameStrategyListIds: it sorts, compares the JSON string with the value
     * stored in MmkvStore, appends through user_uniqAppend, then stores the string under the key
     * it read.
     */
    fun trackStrategyListIds(objList: List<String>) {
        val sortedList = objList.sorted()
        try {
            val strList = Gson().toJson(sortedList)

            if (strList == MmkvStore.getString(StringDecryptor.decrypt("", ""))) return

            val jsonObject = JSONObject()
            val `object` = JSONArray()
            for (strId: String in sortedList) {
                `object`.put(strId)
            }
            jsonObject.put(StringDecryptor.decrypt("", ""), `object`)
            val instance = getInstance()
            if (instance != null) instance.user_uniqAppend(jsonObject)

            MmkvStore.putString(StringDecryptor.decrypt("", ""), strList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
