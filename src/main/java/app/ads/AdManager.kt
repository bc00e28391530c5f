/*
 * Builds the per-type ad unit lists and starts each ad network from the SDK config, then serves
 * show and hide requests for every ad type. init must run first, because it fills mConfigMap and
 * mBusinessMap; MediationSdk.tryInitSdk calls it only while adReady is false. Each show first
 * checks the user's removed-ad flag through isRemoved, which reports refusals through refuse. It
 * then asks AdEngineManager for a slot of its type and either shows that slot or reports
 * notReadyError. The banner and native now showing, and their scenes, are kept in shared fields,
 * so the hide methods act only on the scene that showed them.
 */
package app.ads

import ad.callbacks.AdBusiness
import ad.callbacks.AdBusinessSource
import ad.callbacks.AdCallback
import ad.callbacks.AdSlot
import ad.callbacks.BannerAd
import ad.callbacks.NativeAdBase
import admob.adapter.AdMobAdNetwork
import ads.listener.OdeeoAdapter
import android.app.Activity
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.AppLovinAdProvider
import app.billing.AdStrategyManager
import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker
import app.util.ScreenUtil
import app.util.ThreadUtils
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.bean.AdPosBean
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Owns the ad networks, the per-type ad units and the show/hide of every ad type. */
object AdManager {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance() = this

    /** network name (AdConfigBean.business) -> network */
    val mBusinessMap = mutableMapOf<String, AdBusiness>()

    /** AdType.typeName -> ad units of that type */
    val mConfigMap = mutableMapOf<String, List<AdConfigBean>>()

    /**
     * Selects the error notReadyError gives; mSdkInitFailMsg fills the message in the FAIL case.
     */
    var mSdkInitState = SdkInitState.NONE
    var mSdkInitFailMsg = ""
    var hasFullAdShowing = false
    var hasAudioPlaying = false
    /**
     * Holds the last position for each audio ad type name; the size and offsets below are one set
     * shared by all audio types, and each showAudioAd call overwrites them.
     */
    val audioPosMap = mutableMapOf<String, AdPosition>()
    var audioSize = 84
    var audioXOffset = 0
    var audioYOffset = 0
    var mInterPlayTimeSceneEnable = false
    /**
     * Scene of the banner now shown, or empty. MediationSdk passes it to hideBannerAd to hide the
     * current banner whatever its scene.
     */
    var mBannerShowScene = ""
    var mNativeShowScene = ""
    var nativeAd: AdSlot? = null
    /**
     * Slot found by the last successful banner show; hideBannerAd hides it only when its scene
     * matches.
     */
    private var bannerAd: AdSlot? = null
    /**
     * Becomes true only when the AdMob network is among the networks that init started.
     */
    var collapsibleEnabled = false
    var lastShowCollapsibleBannerMills = 0L

    /** Seconds a show waits for a fill when no ad of its type is ready. */
    private const val WAIT_SECONDS = 5

    fun init(activity: Activity, config: SDKConfig, source: AdBusinessSource) {
        val ad = config.ad_config
        // Units are picked by this flag: a user flagged low gets the units with is_low true, and
        // other users get the rest.
        val low = AdStrategyManager.isUserLowAdUnit()
        val units = mapOf(
            AdType.BANNER to ad.bannerIds, AdType.INSERT to ad.interIds, AdType.NATIVE to ad.nativeIds,
            AdType.REWARD to ad.rewardIds, AdType.SPLASH to ad.splashIds
        )
        for ((type, ids) in units) {
            // When no unit matches the flag, the whole list is kept. For example, banner ids
            // [A(is_low=false), B(is_low=false)] give both A and B to a low user. A missing list
            // gives an empty one. Each bean takes the unit's ad_type as its network name.
            val all = ids.orEmpty()
            mConfigMap[type.typeName] = all.filter { it.is_low == low }.ifEmpty { all }.map { bean(type, it.ad_type, it.ad_pos, it.is_low) }
        }
        // Each non-blank audio placement id replaces its type's list with a single unit under one
        // network name; blank or missing ids leave that type out of the map.
        ad.odeeoConfig?.let { odeeo ->
            val name = StringDecryptor.decrypt("", "")
            mapOf(
                AdType.AUDIO_BANNER to odeeo.audio_banner_placement_id, AdType.AUDIO_ICON to odeeo.audio_icon_placement_id,
                AdType.AUDIO_REWARDED_BANNER to odeeo.audio_rewarded_banner_placement_id,
                AdType.AUDIO_REWARDED_ICON to odeeo.audio_rewarded_icon_placement_id
            ).forEach { (type, id) -> if (!id.isNullOrBlank()) mConfigMap[type.typeName] = listOf(bean(type, name, id, false)) }
        }
        val started = mutableSetOf<AdBusiness>()
        // Network names are collected once over all types, so a network used by several types is
        // looked up only once. Names the source cannot resolve are skipped and never enter
        // mBusinessMap.
        for (name in mConfigMap.values.flatten().map { it.business }.distinct()) {
            val business = source.getAdBusiness(name) ?: continue
            mBusinessMap[name] = business
            // Several names can resolve to the same network object; the set makes each object init
            // only once, while every name still maps to it.
            if (!started.add(business)) continue
            // The app key is chosen by which network object this is; any network other than the
            // three named ones gets is_appKey.
            val appKey = when (business) {
                AppLovinAdProvider -> ad.max_appKey
                OdeeoAdapter -> ad.odeeoConfig?.app_id.orEmpty()
                AdMobAdNetwork -> ad.admob_application_id
                else -> ad.is_appKey
            }
            business.init(activity, appKey)
        }
        collapsibleEnabled = AdMobAdNetwork in started
        // Lifecycle observers must be added on the main thread, so this step is posted there.
        ThreadUtils.runOnUIThread { ProcessLifecycleOwner.get().lifecycle.addObserver(OdeeoAdapter) }
        // The banner refresh loop runs on the main dispatcher in a new scope each time init runs.
        CoroutineScope(Dispatchers.Main).launch { bannerRefreshLoop() }
    }

    private fun bean(type: AdType, business: String, position: String, isLow: Boolean) =
        AdConfigBean(type.typeName, type, business, position, isLow)

    fun isFullAdType(type: AdType) = type == AdType.INSERT || type == AdType.REWARD || type == AdType.SPLASH

    /** The error of a show that found no ready ad, from the networks' init state. */
    fun notReadyError(): AdErrorCode = when (mSdkInitState) {
        SdkInitState.NONE -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_NOT_INIT)
        // In the FAIL case, the code's own message is used as a format string, and the stored
        // failure message fills it.
        SdkInitState.FAIL -> AdErrorCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL, String.format(AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL).message, mSdkInitFailMsg))
        SdkInitState.SUCCESS -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
    }

    /** Refuses a show whose ads the user removed; true when refused. */
    private fun isRemoved(scene: String, ban: AdBanType, type: AdType, callback: AdCallback): Boolean {
        // Reads the persisted per-type flag that MediationSdk.setRemoveAd writes.
        if (!MediationSdk.isRemoveAd(ban)) return false
        refuse(scene, type, callback, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_REMOVE_AD))
        return true
    }

    private fun refuse(scene: String, type: AdType, callback: AdCallback, error: AdErrorCode) {
        // Every refusal is both tracked and passed to the callback, so the caller learns of it
        // even when the show method returns normally.
        AnalyticsTracker.trackSdkAdShowFail(scene, type.typeName, error.code, error.message)
        callback.onAdShowFail(scene, error)
    }

    /**
     * Returns false only when the show is refused at once, for removed ads or a short device. True
     * means the request was handed on, and its outcome comes through the BannerEventListener.
     */
    fun showBannerAd(scene: String, notify: Boolean, position: BannerPosition = BannerPosition.Bottom): Boolean {
        val callback = BannerEventListener(notify)
        if (isRemoved(scene, AdBanType.BANNER, AdType.BANNER, callback)) return false
        // The short-device check applies only to scenes that MediationSdk.showBannerAd registered
        // with needReplace true; the activity is read from a soft reference.
        if (MediationSdk.mSceneShortCheckMap[scene] == true && ScreenUtil.isShortDevice(MediationSdk.activityRef.get())) {
            refuse(scene, AdType.BANNER, callback, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_SHORT_DEVICE))
            return false
        }
        // A null slot refuses the show with the error that matches the networks' init state.
        // Otherwise the slot, scene and position are recorded before showing, so hideBannerAd can
        // find the banner later.
        AdEngineManager.getAvailableAd(AdType.BANNER, WAIT_SECONDS, { slot ->
            if (slot == null) {
                refuse(scene, AdType.BANNER, callback, notReadyError())
            } else {
                bannerAd = slot
                mBannerShowScene = scene
                (slot.adObject as BannerAd).mBannerPosition = position
                slot.showAd(scene, callback)
            }
            true
        })
        return true
    }

    fun hideBannerAd(scene: String, after: ((Boolean) -> Boolean)? = null) {
        val slot = bannerAd
        // Hides only when the given scene is non-empty and equals the showing banner's scene;
        // otherwise nothing changes.
        if (slot != null && scene.isNotEmpty() && slot.adObject?.mAdScene == scene) {
            (slot.adObject as BannerAd).hideBanner()
            slot.adObject?.mAdScene = ""
            bannerAd = null
            mBannerShowScene = ""
        }
        // The after callback runs with true in every case, even when nothing was hidden, so a show
        // chained on it always goes ahead.
        after?.invoke(true)
    }

    fun showInterAd(scene: String, notify: Boolean = false) {
        // A refusal here also clears GameSession's scene play-time check flag.
        if (isRemoved(scene, AdBanType.INSERT, AdType.INSERT, InterstitialListener(notify))) {
            GameSession.isCheckingSceneInterPlayTime = false
            return
        }
        // Uses zero wait seconds, and false for the flag that showSplashAd calls waitFill.
        AdEngineManager.getAvailableAd(AdType.INSERT, 0, InterstitialShowCallback(scene, notify), false)
    }

    fun showRewardAd(scene: String) {
        if (isRemoved(scene, AdBanType.REWARD, AdType.REWARD, RewardAdListener())) return
        AdEngineManager.getAvailableAd(AdType.REWARD, WAIT_SECONDS, ShowAdWithFallbackAction(scene))
    }

    fun showNative(scene: String, notify: Boolean = false, position: NativePosition = NativePosition.Bottom) {
        if (isRemoved(scene, AdBanType.NATIVE, AdType.NATIVE, NativeAdListener(notify))) return
        // The scene is recorded before any slot is found, so MediationSdk.setRemoveAd can pass it
        // to hideNative even while the show is still pending.
        mNativeShowScene = scene
        // The position is handed to the callback inside a Ref.
        AdEngineManager.getAvailableAd(AdType.NATIVE, WAIT_SECONDS, NativeShowCallback(Ref.ObjectRef<NativePosition>().apply { element = position }, scene, notify))
    }

    fun hideNative(scene: String) {
        // Does nothing unless a native slot is recorded, it holds a NativeAdBase, and its scene
        // equals the given non-empty scene.
        val slot = nativeAd ?: return
        val ad = slot.adObject as? NativeAdBase ?: return
        if (scene.isEmpty() || ad.mAdScene != scene) return
        // The hide's completion clears the ad's scene; the recorded slot and scene are cleared
        // right after the call.
        ad.hideNative(true) { ad.mAdScene = ""; true }
        nativeAd = null
        mNativeShowScene = ""
    }

    /** App-open ad; with [waitFill] it waits for a fill, else it shows only an ad that is ready now. */
    fun showSplashAd(scene: String, waitFill: Boolean = false) {
        if (isRemoved(scene, AdBanType.SPLASH, AdType.SPLASH, NoOpAdListener())) return
        AdEngineManager.getAvailableAd(AdType.SPLASH, WAIT_SECONDS, ShowAdAction(scene), waitFill)
    }

    fun showAudioAd(scene: String, type: AdUnit.PlacementType, position: AdPosition, size: Int, xOffset: Int, yOffset: Int) {
        val callback = AudioListener(type)
        val adType = OdeeoAdapter.getAdType(type)
        if (isRemoved(scene, AdBanType.AUDIO, adType, callback)) return
        // Placement and layout are stored before the lookup, overwriting the values from any
        // earlier audio show.
        audioPosMap[adType.typeName] = position
        audioSize = size
        audioXOffset = xOffset
        audioYOffset = yOffset
        // Audio shows use zero wait seconds and a false fill flag, and they refuse with
        // notReadyError when no slot comes back.
        AdEngineManager.getAvailableAd(adType, 0, { slot ->
            if (slot == null) refuse(scene, adType, callback, notReadyError()) else slot.showAd(scene, callback)
            true
        }, false)
    }
}
