/*
 * Game-facing entry point that starts the SDK's services, gates ad set-up, and forwards show,
 * purchase and device calls. init(app) must run first: it loads and checks the bundled config,
 * starts analytics, Firebase and Facebook, and fetches remote config on a pool thread.
 * registerSdkListener then binds the activity that tryInitSdk needs. Ads are set up only when
 * stored attribution (or the Adjust timeout) and the remote strategy are both ready; tryInitSdk
 * then calls AdManager.init once and sets adReady. Inter, reward and native shows drop repeat
 * calls within 800 ms, and every show reports a failure while adReady is false.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.applovin.sdk.AppLovinSdk
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.mediationsdk.IronSource
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.FoolTools
import com.evlaLin.mediation.sdk.WLogListener
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.ShareMethod
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.SoftReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

import app.billing.AdStrategyManager
import app.billing.GameStrategyManager
import app.billing.NetworkMonitor
import app.billing.UserSession
import app.consent.ConsentManager
import app.consent.CountryChecker
import StringCrypt.StringDecryptor
import app.dialog.LoadingDialog
import app.facebook.FacebookManager
import app.fcm.FcmTokenUploader
import app.review.ReviewFlow
import app.util.AnalyticsTracker
import app.util.DeviceIdManager
import app.util.JsonMapper
import app.util.Logger2
import app.util.MmkvStore
import app.util.ScreenUtil
import app.util.ShareHelper
import app.util.ThreadUtils
import app.util.VibrationHelper
import billing.CryptoUtil
import billing.PurchaseManager
import ad.callbacks.AdBusinessProvider

@SuppressLint("StaticFieldLeak")
object MediationSdk {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance() = this


    /**
     * Set by init; reading context before init throws, because the property is lateinit.
     */
    lateinit var mApplication: Application

    val context: Context get() = mApplication

    /**
     * Set in init before the config is read, so any later init call returns at once.
     */
    private var initialized: Boolean = false

    /**
     * Loaded by getSdkConfig; tryInitSdk loads it again when it is null.
     */
    private var mSdkConfig: SDKConfig? = null

    /**
     * Set by tryInitSdk after AdManager.init. Every show method, and hideBannerAd, checks it
     * before acting.
     */
    private var adReady = false
    /**
     * Set once tryInitSdk is called with true, and never reset.
     */
    private var strategyReady = false
    var mIsAdjustInitSuccess = false

    /**
     * Per-type times of the last accepted show, used to drop repeated calls within 800 ms.
     */
    private var lastRewardTime: Long = 0
    private var lastInterTime: Long = 0
    private var lastNativeTime: Long = 0
    /**
     * Maps each placement key to the needReplace flag from showBannerAd; AdManager refuses a
     * banner on short devices for keys marked true.
     */
    val mSceneShortCheckMap: MutableMap<String, Boolean> = LinkedHashMap()

    var mFacebookAppEventsLogger: AppEventsLogger? = null

    var isOpenLog = true
    /**
     * The Adjust wait timer. Both attribution handlers cancel it, and startTimer replaces it.
     */
    private var countDownTimer: AdjustTimeoutTimer? = null

    @JvmField
    var adjustAttribution: AdjustAttribution? = null
    /**
     * Set when attribution arrives before any listener is registered; registerSdkListener delivers
     * it once and then clears it.
     */
    private var pendingAdjustCallback = false
    /**
     * When true, tryInitSdk goes ahead without a stored attribution value; startTimer resets it to
     * false.
     */
    @JvmField
    var adjustTimedOut = false

    @JvmField
    var adjustWaiting = false

    /**
     * Shared by purchase and subscribe, so an accepted call to either blocks both for 800 ms.
     */
    private var lastPurchaseTime: Long = 0

    /**
     * When set through initFirebaseMessage, tryInitSdk checks the notification permission.
     */
    var messageIntent: Intent? = null

    /**
     * Built lazily for the activity that is current at the time, and dropped on dismiss.
     */
    private var loadingDialog: LoadingDialog? = null

    var checkSignList: ArrayList<String>? = null
        private set

    /**
     * A soft reference, so the activity can be cleared under memory pressure; every use goes
     * through get() and is skipped on null.
     */
    var activityRef: SoftReference<Activity> = SoftReference(null)

    var mEvlaLinSdkListener: EvlaLinSdkListener? = null

    var mWLogListener: WLogListener? = null

    /**
     * Makes the consent request run at most once per process, on the first registerSdkListener
     * after init.
     */
    private var consentRequested = false

    fun init(app: Application) {
        // Logged before the guard, so repeated calls still log.
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (initialized) return
        mApplication = app
        initialized = true

        // The key-value store is started before anything below reads it, such as the stored config
        // version.
        MmkvStore.init(app)

        // getSdkConfig throws IllegalArgumentException on a bad config or a failed signature
        // check, and that exception propagates out of init.
        getSdkConfig()
        if (mSdkConfig == null) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        Logger2.log(StringDecryptor.decrypt("", "") + getSDKVersionName(mApplication))

        NetworkMonitor.startListeningNetwork()

        mSdkConfig?.run {
            AnalyticsTracker.initThinkingAnalyticsSDK(mApplication, ta_config)
            AnalyticsTracker.enableAutoTrack()
        }

        FirebaseApp.initializeApp(app)
        val gaId = DeviceIdManager.getGaId()
        // With an advertising id, the user is logged in and the hashed id becomes an Adjust global
        // partner parameter. Crashlytics gets the raw id, and any exception from that call is
        // ignored. A stored config version triggers the ad strategy request. Without an id, it is
        // fetched asynchronously instead.
        if (gaId != null && gaId.isNotBlank()) {
            UserSession.login()

            val hashedGaId = CryptoUtil.hashString(gaId)
            Adjust.addGlobalPartnerParameter(
                StringDecryptor.decrypt("", ""), hashedGaId
            )
            try {
                Firebase.crashlytics.setUserId(gaId)
            } catch (e: Exception) {
            }
            Logger2.log(StringBuilder(StringDecryptor.decrypt("", "")).append(gaId).toString())
            val configVersion = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
            if (configVersion.isNotBlank()) {
                AdStrategyManager.requestAllAdStrategy(configVersion)
            }
        } else {
            DeviceIdManager.getAdvertisingIdInfoAsyn(mApplication)
        }

        initFacebook()
        GameSession.registerActivityLifecycleCallbacks()

        // The country and ad strategy requests run on a pool thread, off the caller's thread.
        ThreadUtils.runOnThreadPool { initRemoteConfigs() }
    }

    fun getSdkConfig(): SDKConfig? {
        // Loads only once; after that, the stored config is returned without reading again.
        if (mSdkConfig == null) {
            val result = StringBuilder()
            // Lines are joined without separators, which keeps JSON intact. On an IOException, the
            // exception is printed and whatever text was read is parsed.
            try {
                val inputStream = mApplication.resources.assets.open(StringDecryptor.decrypt("", ""))
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var line: String?
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    result.append(line)
                }
                bufferedReader.close()
                inputStreamReader.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val config = JsonMapper.fromJson(result.toString(), SDKConfig::class.java)
            mSdkConfig = config
            // A missing config, or any config_version other than 140, stops start-up with
            // IllegalArgumentException.
            if (config == null || config.config_version != 140) {
                throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
            }
            // The list holds eight built-in entries, followed by each non-empty sdk_sign entry,
            // trimmed and added once. For example, [" ab ", "ab", null] adds only "ab".
            val list = arrayListOf<String>()
            checkSignList = list
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            list.add(StringDecryptor.decrypt("", ""))
            val sdkSign = config.sdk_sign
            if (!sdkSign.isNullOrEmpty()) {
                for (trim in sdkSign) {
                    if (!trim.isNullOrEmpty()) {
                        if (!list.contains(trim.trim())) {
                            list.add(trim.trim())
                        }
                    }
                }
            }
            // At least one known signature has to match the app, otherwise the SDK refuses to run.
            var isFool = false
            // The first matching entry ends the scan; entries are trimmed again before matching.
            for (sign in list) {
                if (FoolTools.isFool(mApplication, sign.trim())) {
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    isFool = true
                    break
                }
            }
            if (!isFool) {
                throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
            }
        }
        return mSdkConfig
    }

    fun vibrate(millis: Long) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Calls made before init are logged and ignored.
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        VibrationHelper.vibrate(mApplication, millis)
    }

    fun vibrateCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        VibrationHelper.vibrateCancel(mApplication)
    }

    fun vibrate(pattern: LongArray, repeat: Int) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        VibrationHelper.vibrate(mApplication, pattern, repeat)
    }

    fun showAudioAd(scene: String, placementType: AdUnit.PlacementType, position: AdPosition, offsetY: Int, gravity: Int, marginX: Int) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Arguments are forwarded by position: offsetY becomes AdManager's size, gravity becomes
        // its xOffset, and marginX becomes its yOffset.
        AdManager.showAudioAd(scene, placementType, position, offsetY, gravity, marginX)
    }

    fun setInterTimeSceneEnable(enable: Boolean) {
        Logger2.log(StringDecryptor.decrypt("", "") + enable)
        // Only stores the flag in AdManager; nothing is shown here.
        AdManager.mInterPlayTimeSceneEnable = enable
    }

    fun showMediationDebugger() {
        AppLovinSdk.getInstance(mApplication).showMediationDebugger()
    }

    fun isShortDevice(activity: Activity): Boolean {
        Logger2.log(StringDecryptor.decrypt("", ""))
        return ScreenUtil.isShortDevice(activity)
    }

    fun loginFB() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The login needs a bound activity; with none, the call does nothing.
        activityRef.get()?.let { activity ->
            FacebookManager.loginFaceBook(activity)
        }
    }

    fun getFaceBookInfo(): FaceBookInfo? {
        Logger2.log(StringDecryptor.decrypt("", ""))
        return FacebookManager.getFaceBookInfo()
    }

    fun getCountryCode(): String {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Returns the stored value, or an empty string when nothing is stored.
        return MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
    }

    fun shareMessage(title: String, text: String, shareType: ShareMethod) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        activityRef.get()?.let { activity ->
            ShareHelper.shareMessage(activity, title, text, shareType)
        }
    }

    fun registerSdkListener(activity: Activity, listener: EvlaLinSdkListener) {
        // The listener is kept even before init, but binding the activity and every step below
        // happen only after init has run.
        mEvlaLinSdkListener = listener
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        activityRef = SoftReference(activity)
        Logger2.log(StringDecryptor.decrypt("", ""))
        // The app-events logger is made only when the Facebook SDK is already initialized;
        // initFacebook skips that when no app id is configured.
        if (FacebookSdk.isInitialized()) {
            this.mFacebookAppEventsLogger = AppEventsLogger.newLogger(activity)
        }

        // Delivers, once, an Adjust result that arrived before any listener existed.
        if (pendingAdjustCallback) {
            pendingAdjustCallback = false
            mEvlaLinSdkListener?.onAdjustCallBack(true)
        }

        if (GameStrategyManager.isNeedCallBack) {
            GameStrategyManager.initGameStrategyConfig()
        }

        // Only the first registration after init asks for consent; later registrations, such as
        // from a recreated activity, skip it.
        if (!consentRequested) {
            consentRequested = true
            Logger2.log(StringDecryptor.decrypt("", ""))
            val privacyChecked = Ref.BooleanRef()
            activityRef.get()?.let { currentActivity ->
                // The privacy check runs once, whatever the consent result.
                ConsentManager.requestConsentInfoUpdate(currentActivity, PrivacyCallback(privacyChecked, currentActivity))
            }
        }

        val i = activity.intent
        // A push message in the launch intent is reported the same way onNewIntent reports one.
        handlePushIntent(i)
    }

    fun checkUsPrivacy(activity: Activity) {
        AdStrategyManager.checkBmsCallBack(PrivacyCheckAction(activity))
    }

    fun requestGameConfig() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        GameStrategyManager.initGameStrategyConfig()
    }

    fun requestReview(activity: Activity) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        ThreadUtils.runOnUIThread { ReviewFlow.requestReviewFlow(activity) }
    }

    fun requestFCMToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger2.log(StringDecryptor.decrypt("", "") + task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Logger2.log(StringDecryptor.decrypt("", "") + token)
            FcmTokenUploader.uploadFcmToken(token!!)
        }
    }

    fun isSubscribeValid(productId: String): Boolean {
        return PurchaseManager.isSubscribeValid(productId)
    }

    fun purchase(activity: Activity, productId: String) {
        val currentTime = System.currentTimeMillis()
        // Example: a purchase at 1000 ms followed by a subscribe at 1500 ms gives 500 < 800, so
        // the second call is dropped. The time is stored only for accepted calls.
        val delay = currentTime - lastPurchaseTime
        val polling = 800L
        // Ignore repeated taps within 800 ms.
        if (delay < polling) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastPurchaseTime = currentTime
        Logger2.log(StringDecryptor.decrypt("", "") + productId)
        // The loading dialog goes up before the purchase flow starts; hiding it is left to
        // hideLoadingDialog.
        showLoadingDialog()

        PurchaseManager.purchase(activity, productId)
    }

    fun ackPurchase(purchaseToken: String) {
        PurchaseManager.acknowledgePurchase(purchaseToken)
        // The acknowledgement starts at once, and a follow-up job runs on the IO dispatcher in a
        // new scope.
        CoroutineScope(Dispatchers.IO).launch { ackPurchaseJob(purchaseToken) }
    }

    fun getUnAckOrderList() {
        // The unacknowledged-order check runs on IO; nothing is returned to the caller.
        CoroutineScope(Dispatchers.IO).launch { purchaseAckCheckJob() }
    }

    fun subscribe(activity: Activity, productId: String) {
        val currentTime = System.currentTimeMillis()
        val delay = currentTime - lastPurchaseTime
        val polling = 800L
        if (delay < polling) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastPurchaseTime = currentTime
        Logger2.log(StringDecryptor.decrypt("", "") + productId)
        // Unlike purchase, this shows no loading dialog.
        PurchaseManager.subscribe(activity, productId)
    }

    fun getPurchaseInfoList(): List<PurchaseInfo> {
        return PurchaseManager.getPurchaseInfoList()
    }

    fun getProductList(): List<ProductInfo> {
        return PurchaseManager.getProductList()
    }

    fun isNonConsumablePurchased(productId: String): Boolean {
        return PurchaseManager.isNonConsumablePurchased(productId)
    }

    fun isRemoveAd(type: AdBanType): Boolean {
        // Flags are stored per type under a fixed prefix plus adType; an unset flag means ads are
        // shown.
        return MmkvStore.getBoolean(StringDecryptor.decrypt("", "") + type.adType, false)
    }

    fun setRemoveAd(type: AdBanType, isRemove: Boolean) {
        Logger2.log(StringDecryptor.decrypt("", "") + type.adTypeName + StringDecryptor.decrypt("", "") + isRemove)
        // ALL writes each of the six per-type flags, and its own flag is written at the end, like
        // any other type's. For example, setRemoveAd(ALL, true) sets all seven flags and hides the
        // current banner and native.
        if (type == AdBanType.ALL) {
            MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + AdBanType.REWARD.adType, isRemove)
            MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + AdBanType.INSERT.adType, isRemove)
            MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + AdBanType.SPLASH.adType, isRemove)
            MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + AdBanType.NATIVE.adType, isRemove)
            MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + AdBanType.AUDIO.adType, isRemove)
            MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + AdBanType.BANNER.adType, isRemove)
        }
        // Removing banner or native ads hides the one now shown, using its recorded scene; passing
        // false shows nothing again.
        if ((type == AdBanType.ALL || type == AdBanType.BANNER) && isRemove) {
            AdManager.hideBannerAd(AdManager.mBannerShowScene)
        }
        if ((type == AdBanType.ALL || type == AdBanType.NATIVE) && isRemove) {
            AdManager.hideNative(AdManager.mNativeShowScene)
        }
        MmkvStore.putBoolean(StringDecryptor.decrypt("", "") + type.adType, isRemove)
    }

    fun setUserScene(scene: String, level: Int, extra: String?) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        GameSession.setUserScene(scene, level, extra)
    }

    fun showLoadingDialog() {
        // Both dialog calls are posted to the UI thread, so they can be called from any thread.
        ThreadUtils.runOnUIThread { showDialog() }
    }

    fun hideLoadingDialog() {
        ThreadUtils.runOnUIThread { dismissLoadingDialog() }
    }

    private fun showDialog() {
        try {
            val activity = activityRef.get()
            if (activity != null) {
                // A dialog made for an earlier activity is reused until it is dismissed; any
                // exception while showing is printed and ignored.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(activity)
                }
                loadingDialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Dropping the dialog makes the next show build one for the current activity.
        loadingDialog = null
    }

    /**
     * Unlike the inter, reward and native shows, banner requests are not debounced.
     */
    fun showBannerAd(placementKey: String, type: BannerPosition, needReplace: Boolean) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        val adTypeBanner = AdType.BANNER.typeName
        AnalyticsTracker.trackSdkAdShowRequest(placementKey, adTypeBanner)
        // The key's needReplace flag is stored before the readiness check, so it stays in effect
        // for later shows of that key.
        mSceneShortCheckMap[placementKey] = needReplace
        if (adReady) {
            ThreadUtils.runOnUIThread { showBannerOnUi(placementKey, type) }
        } else {
            // While ads are not set up, the request is tracked as failed, and the listener's
            // banner failure method is called.
            val adErrorCode = AdErrorCode.fromCode(10000016)
            AnalyticsTracker.trackSdkAdShowFail(placementKey, adTypeBanner, adErrorCode.code, adErrorCode.message)
            mEvlaLinSdkListener?.onBannerShowFail(placementKey, adErrorCode)
        }
    }

    private fun showBannerOnUi(placementKey: String, position: BannerPosition) {
        // A banner that is already showing is hidden first, then the new one is shown.
        if (AdManager.mBannerShowScene.isNotBlank()) {
            // hideBannerAd always runs its callback, so the new banner is shown even when the
            // recorded scene no longer matches.
            AdManager.hideBannerAd(AdManager.mBannerShowScene) {
                AdManager.showBannerAd(placementKey, true, position)
            }
        } else {
            AdManager.showBannerAd(placementKey, true, position)
        }
    }

    fun hideBannerAd(placementKey: String) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Before ads are set up, hiding does nothing.
        if (adReady) {
            ThreadUtils.runOnUIThread { hideBannerOnUi(placementKey) }
        }
    }

    private fun hideBannerOnUi(placementKey: String) {
        AdManager.hideBannerAd(placementKey)
    }

    fun showInterAd(placementKey: String) {
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastInterTime
        val interval = 800L
        // Example: after an accepted call at 0 ms, a call at 500 ms is dropped and one at 900 ms
        // goes ahead.
        if (timeDifference < interval) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The time is stored before the readiness check, so a refused call also starts the 800 ms
        // window.
        lastInterTime = currentTime
        Logger2.log(StringDecryptor.decrypt("", ""))
        val adType = AdType.INSERT
        AnalyticsTracker.trackSdkAdShowRequest(placementKey, adType.typeName)
        if (adReady) {
            ThreadUtils.runOnUIThread { showInterAdOnUi(placementKey) }
        } else {
            val adErrorCode = AdErrorCode.fromCode(10000016)
            AnalyticsTracker.trackSdkAdShowFail(placementKey, adType.typeName, adErrorCode.code, adErrorCode.message)
            mEvlaLinSdkListener?.onInterstitialShowFail(placementKey, adErrorCode)
        }
    }

    private fun showInterAdOnUi(placementKey: String) {
        AdManager.showInterAd(placementKey, true)
    }

    fun showRewardAd(placementKey: String) {
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastRewardTime
        val interval = 800L
        if (timeDifference < interval) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastRewardTime = currentTime
        Logger2.log(StringDecryptor.decrypt("", ""))
        val adType = AdType.REWARD
        AnalyticsTracker.trackSdkAdShowRequest(placementKey, adType.typeName)
        if (adReady) {
            // The loading dialog goes up before the reward show is posted; hiding it is left to
            // hideLoadingDialog.
            showLoadingDialog()
            ThreadUtils.runOnUIThread { showRewardAdOnUi(placementKey) }
        } else {
            val adErrorCode = AdErrorCode.fromCode(10000016)
            AnalyticsTracker.trackSdkAdShowFail(placementKey, adType.typeName, adErrorCode.code, adErrorCode.message)
            mEvlaLinSdkListener?.onRewardVideoShowFail(placementKey, adErrorCode)
        }
    }

    private fun showRewardAdOnUi(placementKey: String) {
        AdManager.showRewardAd(placementKey)
    }

    fun showNative(placementKey: String, type: NativePosition) {
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastNativeTime
        val interval = 800L
        if (timeDifference < interval) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastNativeTime = currentTime
        Logger2.log(StringDecryptor.decrypt("", ""))
        val adType = AdType.NATIVE
        AnalyticsTracker.trackSdkAdShowRequest(placementKey, adType.typeName)
        if (adReady) {
            // Native shows run on the calling thread, rather than being posted to the UI thread
            // like banner, inter and reward shows.
            AdManager.showNative(placementKey, true, type)
        } else {
            val adErrorCode = AdErrorCode.fromCode(10000016)
            AnalyticsTracker.trackSdkAdShowFail(placementKey, adType.typeName, adErrorCode.code, adErrorCode.message)
            mEvlaLinSdkListener?.onNativeShowFail(placementKey, adErrorCode)
        }
    }

    fun hideNative(placementKey: String) {
        // Hiding a native skips the adReady check.
        AdManager.hideNative(placementKey)
    }

    fun setWLogListener(l: WLogListener) {
        mWLogListener = l
        // The logger is told once the listener is set.
        Logger2.onLogListenerInitialized()
    }

    fun getSDKVersionName(context: Context): String {
        return context.getString(R.string.wonder_os_google_version)
    }

    fun getInstallDays(): Int {
        Logger2.log(StringDecryptor.decrypt("", ""))
        return UserSession.getInstallDays()
    }

    fun getGaId(): String? {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Before init, an empty string is returned; after init, DeviceIdManager's result is
        // returned, which may be null.
        if (!initialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return ""
        }
        return DeviceIdManager.getGaId()
    }

    fun getPayTotalDollars(): Float {
        Logger2.log(StringDecryptor.decrypt("", ""))
        return MmkvStore.getFloat(StringDecryptor.decrypt("", ""), 0f)
    }

    fun getUserPropertyCampaign(): String {
        val attribution = adjustAttribution
        // With no attribution, or an empty campaign, a fixed fallback string is returned.
        if (attribution == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return StringDecryptor.decrypt("", "")
        }
        var campaign = attribution.campaign ?: ""
        if (TextUtils.isEmpty(campaign)) {
            campaign = StringDecryptor.decrypt("", "")
        }
        return campaign
    }

    fun getUserPropertyCreative(): String {
        val attribution = adjustAttribution
        if (attribution == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return StringDecryptor.decrypt("", "")
        }
        val creative = attribution.creative ?: ""
        if (TextUtils.isEmpty(creative)) {
            return StringDecryptor.decrypt("", "")
        }
        // Keeps the text after the last delimiter, or the whole creative when the delimiter is
        // absent. An empty result, such as from a trailing delimiter, becomes the fallback.
        var result = creative.substringAfterLast(StringDecryptor.decrypt("", ""))
        if (TextUtils.isEmpty(result)) {
            result = StringDecryptor.decrypt("", "")
        }
        return result
    }

    fun onPause(activity: Activity) {
        // Forwards the activity pause and resume to IronSource.
        IronSource.onPause(activity)
    }

    fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }

    fun onDestroy() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Cancels the Adjust wait timer, then releases the purchase client and the network
        // callback.
        countDownTimer?.cancel()
        PurchaseManager.onDestroy()
        NetworkMonitor.unregisterNetworkCallBack()
    }

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        // 999 is the code that tryInitSdk uses for its permission request. An empty result, as
        // from a cancelled request, counts as denied.
        if (999 == requestCode) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                AnalyticsTracker.trackIsUploadPostPermission(false)
            } else {
                AnalyticsTracker.trackIsUploadPostPermission(true)
                Logger2.log(StringDecryptor.decrypt("", ""))
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager may be null; in that case only ShareHelper receives the
        // result.
        FacebookManager.mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        ShareHelper.onActivityResult(requestCode, resultCode, data)
    }

    fun onNewIntent(intent: Intent) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        handlePushIntent(intent)
    }

    private fun handlePushIntent(intent: Intent) {
        val pushMessage = intent.getStringExtra(StringDecryptor.decrypt("", ""))
        // Only a non-blank message extra counts; it is tracked, and passed to the listener if one
        // is set.
        if (!pushMessage.isNullOrBlank()) {
            Logger2.log(StringDecryptor.decrypt("", "") + pushMessage)
            AnalyticsTracker.trackSDKPushClick(pushMessage)
            mEvlaLinSdkListener?.onPushMessageClick(pushMessage)
        }
    }

    fun initFirebaseMessage(activity: Activity, intent: Intent) {
        // The intent is only stored here; its presence makes tryInitSdk check the notification
        // permission.
        this.messageIntent = intent
    }

    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val activityManager =
            context.getSystemService(StringDecryptor.decrypt("", "")) as ActivityManager
        val runningAppProcesses =
            activityManager.runningAppProcesses ?: return false
        for (processInfo in runningAppProcesses) {
            // The main process is the one whose pid is this process's and whose name equals the
            // package name.
            if (processInfo.pid == pid && context.packageName == processInfo.processName) {
                return true
            }
        }
        return false
    }

    fun initAdjust() {
        val sdkConfig = mSdkConfig
        // Without a loaded config, neither Adjust nor the wait timer starts.
        if (sdkConfig != null) {
            val appToken = sdkConfig.adjust_config.app_token.trim()
            val environment = StringDecryptor.decrypt("", "")
            val config = AdjustConfig(mApplication, appToken, environment)
            config.setLogLevel(if (isOpenLog) LogLevel.VERBOSE else LogLevel.SUPPRESS)
            // Later attribution changes store the attribution and network, stop the timer and
            // retry tryInitSdk. Unlike the first result below, they report no properties and call
            // no listener.
            config.setOnAttributionChangedListener { attribution ->
                if (attribution != null) {
                    Logger2.log(StringBuilder(StringDecryptor.decrypt("", "")).append(attribution).toString())
                    adjustAttribution = attribution
                    val rawNetwork = attribution.network
                    // A blank network is stored as the default one; a missing one is stored as it is.
                    val network = if (rawNetwork != null && rawNetwork.isBlank()) {
                        StringDecryptor.decrypt("", "")
                    } else {
                        rawNetwork
                    }
                    MmkvStore.putString(
                        StringDecryptor.decrypt("", ""), network
                    )
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    countDownTimer?.cancel()
                    tryInitSdk(false)
                }
            }
            Adjust.initSdk(config)
            // The flag is set right after initSdk is called, without waiting for any result.
            mIsAdjustInitSuccess = true
            // The first attribution result also reports user properties and calls
            // onAdjustCallBack, or marks that call pending when no listener is registered yet.
            Adjust.getAttribution { attribution ->
                if (attribution != null) {
                    Logger2.log(StringBuilder(StringDecryptor.decrypt("", "")).append(attribution).toString())
                    val rawNetwork = attribution.network
                    val network = if (rawNetwork != null && rawNetwork.isBlank()) {
                        StringDecryptor.decrypt("", "")
                    } else {
                        rawNetwork
                    }
                    MmkvStore.putString(StringDecryptor.decrypt("", ""), network)
                    adjustAttribution = attribution
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    countDownTimer?.cancel()
                    reportAdjustProperties()
                    mEvlaLinSdkListener?.let {
                        pendingAdjustCallback = false
                        it.onAdjustCallBack(true)
                    } ?: run {
                        // Delivered later in registerSdkListener.
                        pendingAdjustCallback = true
                    }
                    tryInitSdk(false)
                }
            }
            // The wait timer starts after both handlers are set; both of them cancel it.
            startCountdown()
        }
    }

    fun reportAdjustProperties() {
        // Campaign and creative are read now, and the network falls back to a fixed value when
        // absent. The report waits for Adjust's adid, which is sent as empty when null.
        val campaign = getUserPropertyCampaign()
        val creative = getUserPropertyCreative()
        val network = adjustAttribution?.network ?: StringDecryptor.decrypt("", "")
        Adjust.getAdid { adid ->
            AnalyticsTracker.trackAdjustProperty(network, campaign, creative, adid ?: "")
        }
    }

    private fun initRemoteConfigs() {
        CountryChecker.requestIpInfo()
        AdStrategyManager.initAdStrategyConfig()
    }

    private fun startCountdown() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // The timer is created and started on the UI thread.
        ThreadUtils.runOnUIThread { startTimer() }
    }

    fun tryInitSdk(isRemoteConfig: Boolean) {
        // A call with true marks the strategy ready for good; the attribution handlers call with
        // false.
        if (isRemoteConfig) strategyReady = true
        // A blank stored value stops set-up unless adjustTimedOut is set.
        if (MmkvStore.getString(StringDecryptor.decrypt("", ""), "").isBlank() && !adjustTimedOut) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        if (!strategyReady) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        // Once ads are set up, later calls return here, so AdManager.init runs only once.
        if (adReady) return
        if (mSdkConfig == null) {
            getSdkConfig()
        }
        if (mSdkConfig == null) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        // The purchase config is applied on every call that gets this far, including calls that
        // find no activity.
        PurchaseManager.initConfig(mApplication, mSdkConfig?.gp_config)
        // Without a bound activity, nothing is set up and adReady stays false, so a later call
        // must retry.
        activityRef.get()?.let { activity ->
            Logger2.log(StringDecryptor.decrypt("", ""))
            AdManager.init(activity, mSdkConfig!!, AdBusinessProvider())
            adReady = true
            // Only when a message intent was stored: on Android 13 and later, a granted permission
            // is tracked as true, and otherwise it is requested with code 999, whose answer
            // arrives in onRequestPermissionsResult. Earlier versions count as granted.
            if (messageIntent != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity, StringDecryptor.decrypt("", "")) == PackageManager.PERMISSION_GRANTED) {
                        AnalyticsTracker.trackIsUploadPostPermission(true)
                    } else {
                        ActivityCompat.requestPermissions(activity, arrayOf(StringDecryptor.decrypt("", "")), 999)
                    }
                } else {
                    AnalyticsTracker.trackIsUploadPostPermission(true)
                }
            }
        }
    }

    private fun initFacebook() {
        try {
            val facebookAppId = FacebookManager.getFacebookAppId(mApplication)
            // Facebook is skipped when the app id is empty or equals a fixed value; any exception
            // is printed and ignored.
            if (TextUtils.isEmpty(facebookAppId) || StringDecryptor.decrypt("", "") == facebookAppId) return
            FacebookSdk.sdkInitialize(mApplication) { Logger2.log(StringDecryptor.decrypt("", "")) }
            AppEventsLogger.activateApp(mApplication)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startTimer() {
        // Any running timer is cancelled before a new one starts, and adjustTimedOut is cleared,
        // so an earlier timer cannot run out afterwards.
        countDownTimer?.let { timer ->
            Logger2.log(StringDecryptor.decrypt("", ""))
            timer.cancel()
        }
        countDownTimer = AdjustTimeoutTimer()
        countDownTimer?.start()
        adjustTimedOut = false
    }
}
