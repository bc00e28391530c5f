/*
 * Base for one ad network's integration. createAd routes each AdType to a network-specific factory
 * whose result may be null, and both banner variants share createBannerAd. Subclasses also handle
 * SDK init with an app key, retrying after the network returns, and teardown. handlerTROASCache
 * keeps ten persisted revenue accumulators in MmkvStore. Each shown ad's revenue is added to all
 * of them, and any that reaches its level is reported to Firebase Analytics and AdTracker, then
 * reset.
 */
package ad.callbacks

import StringCrypt.StringDecryptor
import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads.AdType
import app.facebook.AdTracker
import app.util.MmkvStore
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

abstract class AdBusiness {
    var mAppKey: String? = null

    /**
     * The when has no else branch, so it must cover every AdType value, and adding a new value
     * requires a new branch here.
     */
    fun createAd(type: AdType): AdBase? {
        return when (type) {
            AdType.BANNER,
            AdType.BANNER_ALT -> {
                createBannerAd()
            }
            AdType.NATIVE -> createNativeAd()
            AdType.INSERT -> createInsertAd()
            AdType.REWARD -> createRewardAd()
            AdType.SPLASH -> {
                createSplashAd()
            }
            AdType.CUSTOM -> createCustomAd()
            AdType.AUDIO_ICON -> createAudioIconAd()
            AdType.AUDIO_BANNER -> createAudioBannerAd()
            AdType.AUDIO_REWARDED_ICON -> createAudioRewardedIconAd()
            AdType.AUDIO_REWARDED_BANNER -> createAudioRewardedBannerAd()
        }
    }

    /** 原生广告 */
    abstract fun createNativeAd(): AdBase?
    /** banner 广告 */
    abstract fun createBannerAd(): AdBase?
    /** 开屏广告 */
    abstract fun createSplashAd(): AdBase?
    /** 插屏广告 */
    abstract fun createInsertAd(): AdBase?
    /** 激励广告 */
    abstract fun createRewardAd(): AdBase?
    /** 自定义广告 */
    abstract fun createCustomAd(): AdBase?
    /** audio 原生广告 */
    abstract fun createAudioIconAd(): AdBase?
    /** audio banner 广告 */
    abstract fun createAudioBannerAd(): AdBase?
    /** audio rewarded 原生广告 */
    abstract fun createAudioRewardedIconAd(): AdBase?
    /** audio rewarded banner 广告 */
    abstract fun createAudioRewardedBannerAd(): AdBase?

    //累计 广告收益，达到各档阈值时上报
    fun handlerTROASCache(showRevenue: Double) {
        // The levels run from 0.01 to 0.10 in 0.01 steps. Index i pairs each level with keys[i]
        // for its stored running total and names[i] for its event name.
        val revenueLevels = floatArrayOf(0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f, 0.10f)
        val keys=arrayOf(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        val names=arrayOf(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        for (i in revenueLevels.indices) {
            // Each level keeps its own running total. The revenue is narrowed to Float before
            // being added.
            var adValue = MmkvStore.getFloat(keys[i], 0.0f)
            adValue += showRevenue.toFloat()
            // Example: if keys[2] holds 0.025 and the revenue is 0.006, the sum 0.031 reaches
            // 0.03, so it is reported with value 0.031 and reset. Had it held 0.02, the sum 0.026
            // would simply be stored.
            if (adValue >= revenueLevels[i]) {
                val bundle: Bundle = Bundle().apply {
                    putDouble(StringDecryptor.decrypt("", ""), adValue.toDouble())
                    putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                }
                Firebase.analytics.logEvent(names[i], bundle)
                AdTracker.trackFBTotalAdsRevenue(StringDecryptor.decrypt("", "") + names[i], adValue.toDouble())
                // Resetting to zero drops any overshoot above the level, so the next cycle for
                // this level starts from nothing.
                MmkvStore.putFloat(keys[i], 0f)
            } else {
                MmkvStore.putFloat(keys[i], adValue)
            }
        }
    }

    abstract fun init(activity: Activity, appKey: String)
    abstract fun retryAfterNetOk()
    abstract fun isInitSuccess(): Boolean
    abstract fun destroy(context: Context)
}
