/*
 * Connects the AppLovin MAX SDK as one mediation backend. init() hands SDK setup to a
 * single-thread executor, and the SDK's completion callback sets the ready flag, marks shared
 * AdManager state as successful, asks AdEngineManager to check its engine and starts a splash ad
 * on the main thread. The create* methods return one adapter per format for banner, native,
 * interstitial, rewarded and app-open ads, and null for custom and audio formats. trackAC3 sends a
 * shown ad's revenue to Firebase Analytics, and trackAdRevenue sends it to Adjust and AdTracker
 * and counts impressions per ad type in MmkvStore.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import ad.callbacks.AdBase
import ad.callbacks.AdBusiness
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.evlaLin.mediation.sdk.enums.SdkInitState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.ads.AdEngineManager
import app.ads.AdManager
import app.ads.MediationSdk
import app.ads.SplashAdLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.facebook.AdTracker
import app.util.AppLogger
import app.util.AnalyticsTracker
import app.util.MmkvStore
import com.ads2.ads.Ids

object AppLovinAdProvider : AdBusiness() {

    /**
     * Set to true only in onSdkInitialized and never reset in this object, so it stays true once
     * the SDK has reported ready.
     */
    var sdkInitSuccess = false

    override fun destroy(activity: Context) {
    }

    override fun init(activity: Activity, mediationSdkAppid: String) {
        AppLogger.log(Ids("NiTRcD93DiG6DI5^vV^%u9Tg%3jK@740#B0#APO0GV0%SWU95s!Tj3AbWZnOH").decryption())
        // The SDK is initialized off the calling thread.
        val executorService = Executors.newSingleThreadExecutor()
        // The executor is passed in so that initSdk can shut it down from inside its own task once
        // the SDK request has been made.
        executorService.execute {
            initSdk(mediationSdkAppid, activity, executorService)
        }
    }

    /**
     * Reads false from the moment init() is called until the SDK completion callback has run,
     * because initialize() only starts the work.
     */
    override fun isInitSuccess(): Boolean {
        return sdkInitSuccess
    }

    override fun createBannerAd(): AdBase {
        return ApplovinBannerAd()
    }

    override fun createNativeAd(): AdBase {
        return NativeAdController()
    }

    override fun createInsertAd(): AdBase {
        return InterstitialAdAdapter()
    }

    override fun createRewardAd(): AdBase {
        return RewardedAdAdapter()
    }

    override fun createSplashAd(): AdBase? {
        return AppOpenAdAdapter()
    }

    /**
     * Custom and all four audio formats have no adapter here, so this provider offers no ad for
     * them.
     */
    override fun createCustomAd(): AdBase? {
        return null
    }

    override fun createAudioBannerAd(): AdBase? {
        return null
    }

    override fun createAudioRewardedBannerAd(): AdBase? {
        return null
    }

    override fun createAudioIconAd(): AdBase? {
        return null
    }

    override fun createAudioRewardedIconAd(): AdBase? {
        return null
    }


    override fun retryAfterNetOk() {
    }

    /**
     * Builds the init configuration from the app id and a decoded mediation provider name, and
     * turns on verbose SDK logging when MediationSdk.isOpenLog is set. The outcome arrives later
     * through the initialize callback, not through the return of this method.
     */
    fun initSdk(
        mediationSdkAppid: String,
        activity: Activity,
        executorService: ExecutorService
    ) {
        val initConfiguration = AppLovinSdkInitializationConfiguration.builder(
            mediationSdkAppid, activity
        ).apply {
            mediationProvider =
                Ids("Y&g9^mZWb8eSV_R27bfGy0kQ7oQmd1ui_1GU1Z8d0QKK6DCuTm\$R!+F?eseq!xi\$!, gWoIJKH")
                    .decryption()
        }.build()

        AppLovinSdk.getInstance(activity).apply {
            settings.isVerboseLogging = MediationSdk.isOpenLog

            initialize(initConfiguration) {
                onSdkInitialized(it)
            }
        }
        // Calling shutdown inside the running task is allowed: it rejects new tasks and lets the
        // thread exit after this method returns.
        executorService.shutdown()
    }

    /**
     * Records success in AdManager and clears its failure message. It then reports the init to
     * AnalyticsTracker as successful with code 0, sets sdkInitSuccess, and only after that asks
     * AdEngineManager to check the engine.
     */
    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        AdManager.instance.apply {
            mSdkInitState = SdkInitState.SUCCESS
            mSdkInitFailMsg = ""
        }
        AnalyticsTracker.trackSdkInit(
            Ids("").decryption(),
            true,
            0,
            ""
        )
        sdkInitSuccess = true
        AppLogger.log(Ids("D5qPkpD6@4BrHttJ#wAX@A,GkjifZZx7qYD7tC*S5i7MYAfF%gRh6aDVfy&p").decryption())
        AdEngineManager.instance.checkAdEngine()
        // Runs on Dispatchers.Main, so launch() executes on the UI thread whatever thread
        // delivered the SDK callback. The scope is not stored, so no lifecycle cancels this job.
        CoroutineScope(Dispatchers.Main).launch { SplashAdLauncher(Ids("DCF3Nr^eYM7%9*0PrJGJ9JrGnyHCVP2Aoafr%7BC3WKKIwVW9APhfIu0f7+1*").decryption()).launch() }
    }


    /**
     * Logs the ad's network, unit id, placement, format and revenue. It then fills one bundle with
     * these fields under decoded keys and passes the revenue on to handlerTROASCache.
     */
    fun trackAC3(maxAd: MaxAd) {
        AppLogger.log(Ids("").decryption() + maxAd.networkName + Ids("DPNl6zvo55QUMJHw").decryption() + maxAd.adUnitId + Ids("EPdQXVsHJh7xpm").decryption() + maxAd.placement + Ids("D%i2kTHq3wmy").decryption() + maxAd.format?.label + Ids("EAfStlxDKPOx").decryption() + maxAd.revenue + ";")
        val firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        val revenue = maxAd.revenue
        bundle.putString(Ids("DzQFm3W%1tW").decryption(), Ids("85D4tMI*oAVC0#D").decryption())
        bundle.putString(
            Ids("CZLGly3*3Sc").decryption(),
            maxAd.networkName
        ) //  'applovin' 或 'mintegral' 等在 Applovin 上配置广告加载的渠道名字
        bundle.putString(
            Ids("BkOjyYzt2*j").decryption(),
            maxAd.format.displayName
        ) //  'Open' 或 'Interstitial' 或 'Rewarded' 等这样的广告类型名字
        bundle.putString(
            Ids("Ch#NNNzAFAl").decryption(),
            maxAd.adUnitId
        ) //  Open AD Unit ID or Interstitial AD Unit ID or Rewarded AD Unit ID etc
        bundle.putDouble(Ids("F!6mh!bG68oAba").decryption(), revenue)
        bundle.putString(
            Ids("RF%rrgbXNjAp").decryption(),
            Ids("g6QjbU#MrUgrKXT").decryption()
        )
        // The same bundle is logged under two event names, so each call produces two Firebase
        // events.
        firebaseAnalytics.logEvent(Ids("fVRS7Xk%2EfF5").decryption(), bundle)
        firebaseAnalytics.logEvent(Ids("I2L5OGWk2Ly7").decryption(), bundle)
        handlerTROASCache(revenue)
    }

    /**
     * Runs in this order: increments a per-type impression counter, then reports revenue to
     * Adjust, then reports the impression to AdTracker.
     */
    fun trackAdRevenue(
        adType: Int,
        adNet: String,
        fValue: Double,
        adUnitId: String,
        placement: String,
        formatLabel: String
    ) {
        MmkvStore.apply {
            // The key is a decoded prefix with adType appended, so each type has its own counter,
            // which starts at 0 when the key is missing. For example, type 3 with a stored 4 is
            // written back as 5.
            val revTypeImpression =
                getInt(Ids("DktUjbPkkcP25Tda").decryption() + adType, 0)
            putInt(
                Ids("DktUjbPkkcP25Tda").decryption() + adType,
                revTypeImpression + 1
            )
        }
        // The revenue is fValue in a decoded currency code, together with the network, unit and
        // placement. The format label and the unit id are also added as partner parameters.
        AdjustAdRevenue(Ids("DKF5Sz@r.wMa@j5GUuqFFdlT").decryption()).apply {
            setRevenue(fValue, Ids("KPw6@G~3").decryption())
            setAdRevenueNetwork(adNet)
            setAdRevenueUnit(adUnitId) //广告单元名称
            setAdRevenuePlacement(placement) //广告位相关信息
            addPartnerParameter(Ids("CLhJ0ReyggM").decryption(), formatLabel)
            addPartnerParameter(Ids("fkZ").decryption(), adUnitId)
        }.also {
            Adjust.trackAdRevenue(it)
        }
        AdTracker.trackAdImpression(adType,fValue)
    }
}
