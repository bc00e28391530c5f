/*
 * LevelPlay network adapter: it creates banner, interstitial, rewarded and native ad objects,
 * returns null for the other formats, and reports revenue. init subscribes the shared impression
 * listener, starts the ad quality module at most once, then calls LevelPlay.init with the key and
 * a user id; initSuccess, which gates both init and retryAfterNetOk, is only read in this object.
 * trackAdRevenue sends one impression's revenue to Adjust and Firebase, keeps a per-format counter
 * in MmkvStore, and forwards the amount to handlerTROASCache and AdTracker.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import ad.callbacks.AdBase
import ad.callbacks.AdBusiness
import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads.MediationSdk
import app.facebook.AdTracker
import app.util.DeviceIdManager
import app.util.MmkvStore
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayInitRequest

object LevelPlayAdNetwork : AdBusiness() {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance() = this
    
    val impressionListener = ImpressionDataLogger()
    var initSuccess = false
    var pendingCount = 0
    var adQualityInited = false
    
    /**
     * Null and any unmatched position give 0; the when takes the first branch whose
     * StringDecryptor string equals position, and two of the six branches give 1.
     */
    fun getIronSourceType(position: String?): Int {
        if (position == null) return 0
        return when (position) {
            StringDecryptor.decrypt("", "") -> 3
            StringDecryptor.decrypt("", "") -> 1
            StringDecryptor.decrypt("", "") -> 2
            StringDecryptor.decrypt("", "") -> 1
            StringDecryptor.decrypt("", "") -> 6
            StringDecryptor.decrypt("", "") -> 5
            else -> 0
        }
    }
    
    override fun createBannerAd(): AdBase = BannerAdController()
    
    override fun createInsertAd(): AdBase = InterstitialAd()
    
    override fun createRewardAd(): AdBase = RewardedAdController()
    
    override fun createNativeAd(): AdBase = NativeAdController()
    
    override fun createAudioBannerAd(): AdBase? = null
    
    override fun createAudioIconAd(): AdBase? = null
    
    override fun createAudioRewardedBannerAd(): AdBase? = null
    
    override fun createAudioRewardedIconAd(): AdBase? = null
    
    override fun createSplashAd(): AdBase? = null
    
    override fun createCustomAd(): AdBase? = null
    
    override fun init(activity: Activity, adKey: String) {
        // The key is stored before the initSuccess check, so retryAfterNetOk can reuse it later.
        mAppKey = adKey
        if (!initSuccess) {
            // 避免重复订阅：先移除再添加，确保只存在一个收益监听
            LevelPlay.removeImpressionDataListener(impressionListener)
            LevelPlay.addImpressionDataListener(impressionListener)
            // 仅初始化一次广告质量模块
            if (!adQualityInited) {
                // The flag is set before initialize is called, so a failing initialization is not
                // tried again by a later init.
                adQualityInited = true
                val config = ISAdQualityConfig.Builder().apply {
                    setTestMode(false)
                    addAdQualityInitListener(AdQualityInitCallback())
                }.build()
                IronSourceAdQuality.getInstance().initialize(activity, adKey, config)
            }

            val allowedAdFormats = listOf(LevelPlay.AdFormat.NATIVE_AD)
            val initRequest = LevelPlayInitRequest.Builder(adKey).apply {
                withLegacyAdFormats(allowedAdFormats)
                // The user id is the advertising id when DeviceIdManager has one, and a generated
                // id otherwise.
                val id = DeviceIdManager.getGaId() ?: DeviceIdManager.generateUniqueId()
                withUserId(id)
            }.build()

            LevelPlay.init(activity, initRequest, SdkInitListener(activity, adKey))
        }
    }

    override fun retryAfterNetOk() {
        if (!initSuccess) {
            // The retry runs only when activityRef still holds an Activity and an earlier init
            // stored a non-blank key.
            val act = MediationSdk.activityRef.get()
            if (act != null && !mAppKey.isNullOrBlank()) {
                init(act, mAppKey!!)
            }
        }
    }
    
    override fun isInitSuccess(): Boolean = initSuccess
    
    fun trackAdRevenue(network: String, value: Double, format: String, placement: String, adId: String) {
        val adType = getIronSourceType(format)
        // Each ad type keeps its own counter under a key ending in the type number: if the stored
        // count for type 1 is 4, eventId is 5 and 5 is written back.
        val eventId = MmkvStore.getInt(StringDecryptor.decrypt("", "") + adType, 0) + 1
        MmkvStore.putInt(StringDecryptor.decrypt("", "") + adType, eventId)
        AdjustAdRevenue(StringDecryptor.decrypt("", "")).apply {
            setRevenue(value, StringDecryptor.decrypt("", ""))
            setAdRevenueNetwork(network)
            setAdRevenueUnit(format)
            setAdRevenuePlacement(placement)
            addPartnerParameter(StringDecryptor.decrypt("", ""), format)
        }.also { Adjust.trackAdRevenue(it) }

        val analytics = Firebase.analytics
        val params = Bundle().apply {
            putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            putString(StringDecryptor.decrypt("", ""), network)
            putString(StringDecryptor.decrypt("", ""), format)
            putString(StringDecryptor.decrypt("", ""), adId)
            putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            putDouble(StringDecryptor.decrypt("", ""), value)
        }
        // The same params bundle is sent in two logEvent calls.
        analytics.logEvent(StringDecryptor.decrypt("", ""), params)
        analytics.logEvent(StringDecryptor.decrypt("", ""), params)

        handlerTROASCache(value)
        // AdTracker gets the numeric type from getIronSourceType rather than the format string.
        AdTracker.trackAdImpression(adType, value)
    }
    
    override fun destroy(context: Context) {
    }
}
