/*
 * Robolectric tests of the ad layer: AdTestBase starts AdManager from a fixed JSON config, with
 * the host listener replaced by a recording proxy. Each test drives ad calls, advances the main
 * looper's clock with idle, then compares the recorded callback strings. Setup resets the shared
 * singletons (MediationSdk, AdManager, AppLovinAdProvider, GameSession and AdEngineManager's slot
 * map) and relies on this order: reset, init, wait for the MAX start, build the engines, then idle
 * six seconds for the first loads. Reflection reaches private state such as the engine map and the
 * timer jobs.
 */
package ads

import ad.callbacks.AdBusinessSource
import ad.callbacks.AdCallback
import ad.callbacks.AdSlot
import ad.callbacks.BannerAd
import ads.levelplay.LevelPlayAdNetwork
import ads.listener.OdeeoAdapter
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdEngineManager
import app.ads.AdManager
import app.ads.AdType
import app.ads.GameSession
import app.ads.InterstitialListener
import app.ads.NoOpAdListener
import app.ads.MediationSdk
import app.ads2.AppLovinAdProvider
import app.util.JsonMapper
import app.util.MmkvStore
import app.util.PausableTimer
import com.applovin.sdk.AppLovinSdk
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Ad config of the tests: LevelPlay ("is") units, a MAX ("max") app-open unit and an interstitial that cannot fill, Odeeo audio. */
const val AD_CONFIG = """{"ad_config":{"default_sdk_type":"is","admob_application_id":"","is_appKey":"isk","max_appKey":"maxk",
"max_review_api_key":"","bannerIds":[{"ad_pos":"b1","ad_type":"is","is_low":false}],
"interIds":[{"ad_pos":"i1","ad_type":"is","is_low":false},{"ad_pos":"i2","ad_type":"is","is_low":false},{"ad_pos":"","ad_type":"max","is_low":false}],
"nativeIds":[{"ad_pos":"n1","ad_type":"is","is_low":false}],"rewardIds":[{"ad_pos":"r1","ad_type":"is","is_low":false}],
"splashIds":[{"ad_pos":"s1","ad_type":"max","is_low":false}],"odeeoConfig":{"app_id":"od","audio_banner_placement_id":"a1",
"audio_icon_placement_id":"a2","audio_rewarded_banner_placement_id":"a3","audio_rewarded_icon_placement_id":"a4"}},
"adjust_config":{"app_token":"","sdk_ad_revenue_01_token":"","sdk_iap_revenue_token":""},
"fb_config":{"facebook_client_token":"","facebook_id":"","facebook_login_protocal_scheme":""},
"gp_config":{},"package_name":"p","sdk_app_id":"a","sdk_sign":[],"config_version":140}"""

/** Starts the ads behind the start's gate: AdManager.init with the test config; host callbacks are recorded in [events]. */
@RunWith(RobolectricTestRunner::class)
abstract class AdTestBase {
    /**
     * Each entry is a callback name with its arguments in parentheses, kept in call order; error
     * codes appear as their number.
     */
    val events = mutableListOf<String>()
    lateinit var activity: Activity

    @Before
    fun startAds() {
        val app = RuntimeEnvironment.getApplication()
        MmkvStore.init(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediationSdk.mApplication = app
        // Held softly so one test can swap in an empty reference and check how loads behave
        // without an activity.
        MediationSdk.activityRef = SoftReference(activity)
        // A dynamic proxy implements the host listener. Every method starting with "on" is
        // recorded as name(args), with an AdErrorCode written as its code, e.g.
        // onRewardVideoShowFail(r,10000012).
        MediationSdk.mEvlaLinSdkListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EvlaLinSdkListener::class.java)) { _, m, a ->
            if (m.name.startsWith("on")) events += m.name + a.orEmpty().joinToString(",", "(", ")") { if (it is com.evlaLin.mediation.sdk.enums.AdErrorCode) "${it.code}" else "$it" }
            // Object methods called on the proxy still need a value, so hashCode returns 0 and
            // equals returns false; the listener methods return nothing, so null does for them.
            if (m.name == "hashCode") 0 else if (m.name == "equals") false else null
        } as EvlaLinSdkListener
        val config = JsonMapper.fromJson(AD_CONFIG, SDKConfig::class.java)!!
        // The parsed config is written into MediationSdk's mSdkConfig by reflection, where the ad
        // layer reads it.
        MediationSdk::class.java.getDeclaredField("mSdkConfig").apply { isAccessible = true }.set(MediationSdk, config)
        // Slots and flags left by an earlier test are cleared before init, so each test starts
        // with fresh engines and no full-screen ad marked as showing.
        engines().clear()
        AdManager.hasFullAdShowing = false
        AppLovinAdProvider.sdkInitSuccess = false
        GameSession.isCheckingSceneInterPlayTime = false
        // The business source maps the config's ad_type keys to networks: "is" to LevelPlay, "max"
        // to AppLovin and the empty key to Odeeo; any other key gets null.
        AdManager.init(activity, config, AdBusinessSource { key ->
            when (key) { "is" -> LevelPlayAdNetwork; "max" -> AppLovinAdProvider; "" -> OdeeoAdapter; else -> null }
        })
        // Waits up to 100 rounds of 10 ms real time for AppLovin to report its start, running due
        // main-looper tasks each round; after the flag turns true the remaining rounds do nothing.
        repeat(100) { if (!AppLovinAdProvider.sdkInitSuccess) { idle(0); Thread.sleep(10) } }
        // Six seconds of looper time after building the engines let the first loads finish and the
        // failing MAX interstitial run its early retries.
        AdEngineManager.checkAdEngine()
        idle(6000)
    }

    /**
     * Advances Robolectric's paused main looper by ms and runs every task due in that span;
     * idle(0) runs only what is already due.
     */
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads AdEngineManager's private map of slots, keyed by AdType.typeName. The cast is
     * unchecked, so a change to the map's type fails only when a slot is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun engines() = AdEngineManager::class.java.getDeclaredField("engines").apply { isAccessible = true }.get(AdEngineManager) as MutableMap<String, MutableList<AdSlot>>

    /**
     * Gives an empty list when no slot of that type was built.
     */
    fun slots(type: AdType): List<AdSlot> = engines()[type.typeName].orEmpty()
}

class AdJobsTest : AdTestBase() {

    @Test
    fun bannerShowsAndHides() {
        AdManager.showBannerAd("b", true, BannerPosition.Bottom)
        idle(100)
        AdManager.hideBannerAd("b")
        idle(100)
        // Show then hide must produce exactly the show and removed events for scene b and nothing
        // else.
        assertEquals(listOf("onBannerShow(b)", "onBannerRemoved(b)"), events)
    }

    @Test
    fun interstitialShowsAndCloses() {
        AdManager.showInterAd("i", true)
        idle(100)
        // Within 100 ms of looper time the interstitial both shows and closes, so both events must
        // already be recorded in that order.
        assertEquals(listOf("onInterstitialShow(i)", "onInterstitialClose(i)"), events)
    }

    @Test
    fun sceneTimerShowsASilentInterstitialEveryFiveSeconds() {
        MediationSdk.setInterTimeSceneEnable(true)
        // Level 2 is set with an empty scene; the test later requires it as the session's current
        // level.
        MediationSdk.setUserScene("", 2, null)
        // The app is marked as foreground before onStart, so the start counts as a foreground
        // session.
        GameSession.isBackground = false
        GameSession.onStart(ProcessLifecycleOwner.get())
        // 5100 ms passes the five-second interval once.
        idle(5100)
        GameSession.onStop(ProcessLifecycleOwner.get())
        // A timer-driven show leaves an internal InterstitialListener on a slot instead of
        // reporting to the host, so no onInterstitial event may be recorded.
        assertTrue(slots(AdType.INSERT).any { it.showCallback is InterstitialListener })
        assertEquals(2, GameSession.mCurLevel)
        assertTrue(events.none { it.startsWith("onInterstitial") })
    }

    @Test
    fun rewardCloseCarriesTheEarnedReward() {
        AdManager.showRewardAd("r")
        idle(100)
        // The close carries true because the reward was earned in this run.
        assertEquals(listOf("onRewardVideoShow(r)", "onRewardVideoClose(r,true)"), events)
    }

    @Test
    fun nativeShowsAndHides() {
        AdManager.showNative("n", true, NativePosition.Bottom)
        idle(100)
        AdManager.hideNative("n")
        idle(100)
        // As with banners, show then hide yields exactly the show and removed events for scene n.
        assertEquals(listOf("onNativeShow(n)", "onNativeRemoved(n)"), events)
    }

    @Test
    fun audioAdsShowForTheFourPlacementTypes() {
        // Each placement type is shown in turn. Types whose name contains "Banner" get a
        // bottom-centre banner position, the others a bottom-right icon position. Events
        // accumulate across rounds, so each round checks with contains rather than equality.
        for (type in AdUnit.PlacementType.values()) {
            AdManager.showAudioAd("a", type, AdPosition.BannerPosition.BottomCenter.takeIf { "Banner" in type.name } ?: AdPosition.IconPosition.BottomRight, 84, 0, 0)
            idle(100)
            assertTrue(type.name, events.contains("onAudioShow(a,$type)"))
        }
    }

    @Test
    fun appOpenShowsAfterInitAndOnReturnToForeground() {
        // The MAX app-open unit is the only splash slot. The show after init leaves a
        // NoOpAdListener as its callback.
        val splash = slots(AdType.SPLASH).single()
        assertTrue(splash.showCallback is NoOpAdListener)
        // Clearing the callback lets the last check tell whether the return to foreground showed
        // the ad again.
        splash.showCallback = null
        // Marking the app as background makes the following onStart a return to the foreground.
        GameSession.isBackground = true
        GameSession.onStart(ProcessLifecycleOwner.get())
        GameSession.onStop(ProcessLifecycleOwner.get())
        idle(100)
        assertTrue(splash.showCallback is NoOpAdListener)
    }

    @Test
    fun mediationDebuggerIsOpened() {
        MediationSdk.showMediationDebugger()
        val sdk = AppLovinSdk.getInstance(activity)
        // debuggerShown is read by reflection from the AppLovin SDK instance to confirm the
        // debugger was asked for.
        assertEquals(true, AppLovinSdk::class.java.getDeclaredField("debuggerShown").apply { isAccessible = true }.get(sdk))
    }

    @Test
    fun removedAdsAreRefused() {
        // ALL bans every kind, so REWARD counts as removed too and both shows fail with 10000012.
        // The flag is stored, so it is reset at the end to keep it out of later tests.
        MediationSdk.setRemoveAd(AdBanType.ALL, true)
        assertTrue(MediationSdk.isRemoveAd(AdBanType.REWARD))
        AdManager.showRewardAd("r")
        AdManager.showInterAd("i", true)
        idle(100)
        assertEquals(listOf("onRewardVideoShowFail(r,10000012)", "onInterstitialShowFail(i,10000012)"), events)
        MediationSdk.setRemoveAd(AdBanType.ALL, false)
    }

    @Test
    fun shortDeviceCheckRefusesTheBanner() {
        // A true entry for scene s refuses the banner at once with 10000013; the check runs
        // without any looper time.
        MediationSdk.mSceneShortCheckMap["s"] = true
        AdManager.showBannerAd("s", true)
        assertEquals(listOf("onBannerShowFail(s,10000013)"), events)
    }

    @Test
    fun aLoadWithoutActivityLeavesTheAdLoadable() {
        // Three LevelPlay ads and two AppLovin ads are created directly, outside any slot.
        val ads = listOf(AdType.INSERT, AdType.REWARD, AdType.NATIVE).map { LevelPlayAdNetwork.createAd(it)!! } +
            listOf(AdType.INSERT, AdType.REWARD).map { AppLovinAdProvider.createAd(it)!! }
        MediationSdk.activityRef = SoftReference(null)
        ads.forEach { it.load("u", null); it.load("u", null) } // the first native load is deferred
        MediationSdk.activityRef = SoftReference(activity)
        // Once the activity is back, one more load must make every ad ready; the assertion lists
        // the class names of any that are not.
        ads.forEach { it.load("u", null) }
        idle(100)
        assertEquals(emptyList<String>(), ads.filterNot { it.isReady() }.map { it.javaClass.simpleName })
    }

    @Test
    fun maxBannerReportsEachDisplayOnce() {
        // A MAX banner slot is built from an inline config and loaded by hand.
        val slot = AdSlot(AdConfigBean("m", AdType.BANNER, "max", "mb", false)).apply { loadAd() }
        val shows = mutableListOf<String>()
        val callback = object : AdCallback {
            override fun onAdShow(scene: String) { shows += scene }
            override fun onAdShowFail(scene: String, code: AdErrorCode) {}
            override fun onAdClose(scene: String, flag: Boolean) {}
        }
        // Each round shows, hides the banner and clears mAdScene so the next show counts as a new
        // display; each scene must be reported exactly once, giving s0 then s1.
        for (scene in listOf("s0", "s1")) {
            idle(100)
            slot.showAd(scene, callback)
            idle(100)
            (slot.adObject as BannerAd).hideBanner()
            slot.adObject!!.mAdScene = ""
        }
        assertEquals(listOf("s0", "s1"), shows)
    }

    @Test
    fun maxNativeShownOverAnotherRendersALiveAd() {
        val native = AppLovinAdProvider.createAd(AdType.NATIVE) as app.ads2.NativeAdController
        native.mAdScene = "n"
        // Loading and showing twice puts a second native ad over the first; the ad must still
        // report ready afterwards.
        repeat(2) {
            native.load("mn", null)
            idle(100)
            native.show()
            idle(100)
        }
        assertTrue(native.isReady())
    }

    @Test
    fun nativeRefreshTimersRunAgainAfterAPauseWithoutStop() {
        // A LevelPlay native with its load timeout running and a MAX native with its reload timer
        // running.
        val levelPlay = ads.levelplay.NativeAdController().apply { startLoadTimeout() }
        val max = (AppLovinAdProvider.createAd(AdType.NATIVE) as app.ads2.NativeAdController).apply { startReloadTimer() }
        val owner = ProcessLifecycleOwner.get()
        // A pause followed directly by a resume, with no stop in between, must leave each timer's
        // coroutine job active.
        listOf<DefaultLifecycleObserver>(levelPlay, max).forEach { it.onPause(owner); it.onResume(owner) }
        // job is PausableTimer's private coroutine job, read by reflection for both timers.
        val job = PausableTimer::class.java.getDeclaredField("job").apply { isAccessible = true }
        val timer = levelPlay.javaClass.getDeclaredField("timer").apply { isAccessible = true }.get(levelPlay)
        assertTrue(listOf(timer, max.reloadTimer).all { (job.get(it) as Job).isActive })
        levelPlay.destroy()
        max.destroy()
    }

    @Test
    fun nativeRefreshTimerKeepsTheTimeWaitedBeforeAPause() {
        val fired = CountDownLatch(1)
        // PausableTimer runs on real time, not on the looper. After 1500 ms the timer is paused
        // and started again; it must fire with about 500 ms left, within the 1000 ms wait. A
        // restart from zero would need 2000 ms and miss the wait.
        val timer = PausableTimer(2000L) { fired.countDown() }
        timer.start()
        Thread.sleep(1500)
        timer.pause()
        timer.start()
        assertTrue(fired.await(1000, TimeUnit.MILLISECONDS))
        timer.stop()
    }

    @Test
    fun aNewInterstitialLoadDropsTheLastImpressionData() {
        // A show fills mImpressionData; the next load must clear it back to null.
        val ad = LevelPlayAdNetwork.createAd(AdType.INSERT) as ads.levelplay.InterstitialAd
        ad.load("u", null)
        idle(100)
        ad.show()
        idle(100)
        assertNotNull(ad.mImpressionData)
        ad.load("u", null)
        idle(100)
        assertNull(ad.mImpressionData)
    }
}
