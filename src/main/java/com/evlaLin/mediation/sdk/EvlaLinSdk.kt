/*
 * A single Kotlin object gives the game one entry point to the mediation layer, covering ads,
 * purchases and subscriptions, Facebook login, sharing, vibration, user attributes and activity
 * lifecycle events. Each member hands its work to MediationSdk, either by calling it or by setting
 * one of its fields, and returns what MediationSdk returns. The only behaviour added here is the
 * main-process check in init and registerSdkListener, the soft reference to the activity, the
 * null-to-empty mapping of the advertising ID and the default arguments of the short audio ad
 * overload. The state it uses lives in MediationSdk: mApplication, activityRef and isOpenLog are
 * written directly from here.
 */
package com.evlaLin.mediation.sdk

import StringCrypt.StringDecryptor

import app.ads.MediationSdk

import app.util.AppLogger

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.ShareMethod
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

import java.lang.ref.SoftReference

object EvlaLinSdk {
    fun init(application: Application) {
        // The application is stored before the process check, so every process sets mApplication,
        // including processes that then skip initialisation.
        MediationSdk.mApplication = application
        // Only the main process initialises the SDK
        if (MediationSdk.isMainProcess(application)) {
            MediationSdk.init(application)
        }
    }

    fun getSDKVersionName(context: Context): String {
        return MediationSdk.getSDKVersionName(context)
    }

    val faceBookInfo: FaceBookInfo?
        get() = MediationSdk.getFaceBookInfo()

    fun loginFB() {
        MediationSdk.loginFB()
    }

    fun registerSdkListener(activity: Activity, listener: EvlaLinSdkListener) {
        // A SoftReference does not keep the activity alive, so the garbage collector may clear it
        // under memory pressure, and later readers of activityRef can find it empty. It is
        // assigned before the process check, so it is set in every process.
        MediationSdk.activityRef = SoftReference(activity)
        // This repeats the process rule from init, so in other processes only a log line is
        // written and the listener is never passed to MediationSdk.
        if (MediationSdk.isMainProcess(activity)) {
            MediationSdk.registerSdkListener(activity, listener)
        } else {
            AppLogger.log(StringDecryptor.decrypt("", ""))
        }
    }

    fun requestGameConfig() {
        MediationSdk.requestGameConfig()
    }

    fun showMediationDebugger() {
        MediationSdk.showMediationDebugger()
    }

    fun showInterAd(adScene: String) {
        MediationSdk.showInterAd(adScene)
    }

    fun showNative(adScene: String, nativePosition: NativePosition) {
        MediationSdk.showNative(adScene, nativePosition)
    }

    fun hideNative(adScene: String) {
        MediationSdk.hideNative(adScene)
    }

    fun showRewardAd(adScene: String) {
        MediationSdk.showRewardAd(adScene)
    }

    fun setRemoveAd(adBanType: AdBanType, isRemoveAd: Boolean) {
        MediationSdk.setRemoveAd(adBanType, isRemoveAd)
    }

    fun isNonConsumablePurchased(productId: String): Boolean {
        return MediationSdk.isNonConsumablePurchased(productId)
    }

    fun isRemoveAd(adBanType: AdBanType): Boolean {
        return MediationSdk.isRemoveAd(adBanType)
    }

    fun showBannerAd(adScene: String, bannerPosition: BannerPosition, isShortDeviceCheck: Boolean) {
        MediationSdk.showBannerAd(adScene, bannerPosition, isShortDeviceCheck)
    }

    fun showAudioAd(adScene: String, placementType: AdUnit.PlacementType, adPosition: AdPosition) {
        // This short overload passes a fixed size of 84 and zero x and y offsets to the full
        // six-argument overload at the end of the object.
        showAudioAd(adScene,  placementType, adPosition, 84, 0, 0)
    }

    fun hideBannerAd(adScene: String) {
        MediationSdk.hideBannerAd(adScene)
    }

    fun setWLogListener(listener: WLogListener) {
        MediationSdk.setWLogListener(listener)
    }

    val countryCode: String
        get() = MediationSdk.getCountryCode()

    val installDays: Int
        get() = MediationSdk.getInstallDays()

    val userPropertyCampaign: String
        get() = MediationSdk.getUserPropertyCampaign()

    val userPropertyCreative: String
        get() = MediationSdk.getUserPropertyCreative()

    /**
     * getGaId can return null, and the elvis operator turns that into an empty string, so callers
     * always get a non-null String.
     */
    val gaId: String
        get() = MediationSdk.getGaId() ?: ""

    fun setUserScene(scene: String, level: Int, paramsJsonStr: String?) {
        MediationSdk.setUserScene(scene, level, paramsJsonStr)
    }

    fun setOpenLog(isOpenLog: Boolean) {
        // This writes the logging flag straight into MediationSdk instead of calling a setter, so
        // the value takes effect for whatever reads isOpenLog next.
        MediationSdk.isOpenLog = isOpenLog
    }

    fun initFirebaseMessage(activity: Activity, messageIntent: Intent) {
        MediationSdk.initFirebaseMessage(activity, messageIntent)
    }

    fun shareMessage(shareTitle: String, shareUrl: String, shareMethod: ShareMethod) {
        MediationSdk.shareMessage(shareTitle, shareUrl, shareMethod)
    }

    fun vibrate(milliseconds: Long) {
        MediationSdk.vibrate(milliseconds)
    }

    fun vibrate(pattern: LongArray, repeat: Int) {
        MediationSdk.vibrate(pattern, repeat)
    }

    fun vibrateCancel() {
        MediationSdk.vibrateCancel()
    }

    fun isShortDevice(activity: Activity): Boolean {
        return MediationSdk.isShortDevice(activity)
    }

    //---------------------Purchase-------------------------
    fun purchase(activity: Activity, productId: String) {
        MediationSdk.purchase(activity, productId)
    }

    val purchaseInfoList: List<PurchaseInfo>
        get() = MediationSdk.getPurchaseInfoList()
    val payTotalDollars: Float
        get() = MediationSdk.getPayTotalDollars()

    fun isSubscribeValid(productId: String): Boolean {
        return MediationSdk.isSubscribeValid(productId)
    }

    fun subscribe(activity: Activity, productId: String) {
        MediationSdk.subscribe(activity, productId)
    }

    //---------------------Purchase-------------------------
    val productList: List<ProductInfo>
        get() = MediationSdk.getProductList()

    fun requestUnAckOrderList() {
        MediationSdk.getUnAckOrderList()
    }

    fun ackPurchase(purchaseToken: String) {
        MediationSdk.ackPurchase(purchaseToken)
    }

    fun setInterTimeSceneEnable(isEnable: Boolean) {
        MediationSdk.setInterTimeSceneEnable(isEnable)
    }

    /**
     * This object registers no lifecycle callbacks of its own, so the host activity must call each
     * of these hooks from its matching Android callback for MediationSdk to see the event.
     */
    fun onNewIntent(intent: Intent) {
        MediationSdk.onNewIntent(intent)
    }

    fun onResume(activity: Activity) {
        MediationSdk.onResume(activity)
    }

    fun onPause(activity: Activity) {
        MediationSdk.onPause(activity)
    }

    fun onDestroy() {
        MediationSdk.onDestroy()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MediationSdk.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The nullable element type of the permissions array lets the arguments from
     * Activity.onRequestPermissionsResult be passed through unchanged.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        MediationSdk.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun requestReview(activity: Activity) {
        MediationSdk.requestReview(activity)
    }

    fun showAudioAd(
        adScene: String,
        placementType: AdUnit.PlacementType,
        adPosition: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        // Size and offsets are passed through without any checks here, so any limit on their
        // values comes from MediationSdk.showAudioAd.
        MediationSdk.showAudioAd(adScene, placementType, adPosition, size, xOffset, yOffset)
    }
}
