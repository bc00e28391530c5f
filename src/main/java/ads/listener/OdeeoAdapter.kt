/*
 * Connects the Odeeo audio SDK to the mediation layer as an AdBusiness. Only the four audio
 * factories return ads; every other format yields null. init sets the SDK log level from
 * MediationSdk.isOpenLog and registers an init listener before initializing. It then asks Adjust
 * for its ad id and starts geotargeting on the main thread, feeding the city to LocalSdk and, when
 * known, to Odeeo. As a lifecycle observer it forwards resume and pause to the SDK.
 */
package ads.listener

import ad.callbacks.AdBase
import ad.callbacks.AdBusiness
import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdType
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.Logger2
import com.adjust.sdk.Adjust
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.OdeeoSDK
import io.odeeo.sdk.common.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object OdeeoAdapter : AdBusiness(), DefaultLifecycleObserver {
    /**
     * Callers get null for every non-audio format and must treat it as unsupported here.
     */
    override fun createBannerAd(): AdBase? {
        return null
    }

    override fun createInsertAd(): AdBase? {
        return null
    }

    override fun createRewardAd(): AdBase? {
        return null
    }

    override fun createNativeAd(): AdBase? {
        return null
    }

    override fun createSplashAd(): AdBase? {
        return null
    }

    override fun createCustomAd(): AdBase? {
        return null
    }
    override fun createAudioBannerAd(): AdBase {
        return AudioBannerAd()
    }
    override fun createAudioIconAd(): AdBase {
        return AudioIconAd()
    }
    override fun createAudioRewardedBannerAd(): AdBase {
        return RewardedAudioBannerAd()
    }
    override fun createAudioRewardedIconAd(): AdBase {
        return RewardedAudioIconAd()
    }

    override fun init(activity: Activity, appKey: String) {
        OdeeoSDK.setLogLevel(if (MediationSdk.isOpenLog) LogLevel.Debug else
        LogLevel.None
        )
        Logger2.log(StringDecryptor.decrypt("", "") + appKey)
        // The listener is registered before initialize so it is already in place when the SDK
        // reports initialization.
        OdeeoSDK.setOnInitializationListener(SdkInitListener())
        OdeeoSDK.initialize(activity,appKey)
        // Adjust calls onAdidReceived back with the id, which may be null.
        Adjust.getAdid(::onAdidReceived)
        // This scope belongs to no lifecycle, so destroy does not cancel the geotargeting work.
        CoroutineScope(Dispatchers.Main)
            .launch {
               GeotargetManager.initWithOdeoo(MediationSdk.mApplication) {
                  // A null result or a missing city yields an empty string. setCity always runs,
                  // but exec and the extended id are set only for a non-empty city.
                  val city = it?.city?.name.orEmpty()
                  LocalSdk.getInstance().setCity(city)
                  if(city.isNotEmpty()){
                      LocalSdk.getInstance().exec()
                      OdeeoSDK.setExtendedUserId("", city)
                  }
               }
            }
    }
    override fun retryAfterNetOk() {
    }
    /**
     * These run only after the object is added as an observer of some lifecycle.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        OdeeoSDK.onResume()
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        OdeeoSDK.onPause()
    }

    override fun isInitSuccess(): Boolean {
        // Reflects the SDK's own state, so it stays false until initialize completes.
        return OdeeoSDK.isInitialized()
    }

    override fun destroy(context: Context) {
    }
    /**
     * The when has no else branch, so it must cover every placement type; a new type in
     * AdUnit.PlacementType breaks compilation here.
     */
    fun getAdType(type: AdUnit.PlacementType): AdType {
        return when (type) {
            AdUnit.PlacementType.AudioBannerAd -> AdType.AUDIO_BANNER
            AdUnit.PlacementType.RewardedAudioBannerAd-> AdType.AUDIO_REWARDED_BANNER
            AdUnit.PlacementType.AudioIconAd -> AdType.AUDIO_ICON
            AdUnit.PlacementType.RewardedAudioIconAd-> AdType.AUDIO_REWARDED_ICON
        }
    }
    // Passes the Adjust advertising id to Odeeo as an extended user id.
    fun onAdidReceived(adid: String?) {
        // A null adid is passed through unchanged.
        OdeeoSDK.setExtendedUserId(StringDecryptor.decrypt("", ""), adid)
    }
}
