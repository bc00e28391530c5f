/*
 * Test Activity for the example host that hands each of its lifecycle and result events to
 * EvlaLinSdk after the platform's super call, and turns every EvlaLinSdkListener callback into one
 * printed line. onCreate prints the SDK version name before it registers, and a refused
 * registration is printed rather than rethrown, so the Activity still starts. No callback changes
 * any state: each override only formats some or all of its arguments through the private print
 * helper.
 */
package example

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.evlaLin.mediation.sdk.bean.GameStrategy
import com.evlaLin.mediation.sdk.bean.LoginResponse
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import io.odeeo.sdk.AdUnit

// The example host's game Activity: registers itself as the SDK's listener, forwards its lifecycle
// and prints every callback it receives.
class ExampleActivity : Activity(), EvlaLinSdkListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("SDK version: " + EvlaLinSdk.getSDKVersionName(this))
        // runCatching catches any exception from registerSdkListener, so onCreate still finishes
        // if registration fails; this Activity is passed as both arguments.
        runCatching { EvlaLinSdk.registerSdkListener(this, this) }.onFailure { println("registerSdkListener refused: $it") }
    }

    /**
     * Each lifecycle forward calls super first and then the EvlaLinSdk method of the same name, so
     * the SDK sees the event after the Activity has handled it.
     */
    override fun onResume() { super.onResume(); EvlaLinSdk.onResume(this) }
    override fun onPause() { super.onPause(); EvlaLinSdk.onPause(this) }
    /**
     * Unlike onResume and onPause, onDestroy is forwarded without the Activity.
     */
    override fun onDestroy() { super.onDestroy(); EvlaLinSdk.onDestroy() }
    /**
     * The new Intent is forwarded as given; this override does not call setIntent, so getIntent
     * still returns the launching one.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); EvlaLinSdk.onNewIntent(intent) }

    /**
     * Activity results and permission answers are passed on unchanged, with all their arguments,
     * after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EvlaLinSdk.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * grantResults lines up index by index with permissions, as Android delivers them, and both
     * arrays are forwarded as received.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EvlaLinSdk.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Inside the class this member print(String) is chosen over Kotlin's top-level print, so every
     * callback below goes through it and gets the callback: prefix; the println it calls is the
     * standard one.
     */
    private fun print(callback: String) = println("callback: $callback")

    override fun onBannerShow(scene: String) = print("onBannerShow $scene")
    override fun onBannerShowFail(scene: String, error: AdErrorCode) = print("onBannerShowFail $scene $error")
    override fun onBannerRemoved(scene: String) = print("onBannerRemoved $scene")
    override fun onInterstitialShow(scene: String) = print("onInterstitialShow $scene")
    override fun onInterstitialShowFail(scene: String, error: AdErrorCode) = print("onInterstitialShowFail $scene $error")
    override fun onInterstitialClose(scene: String) = print("onInterstitialClose $scene")
    override fun onRewardVideoShow(scene: String) = print("onRewardVideoShow $scene")
    override fun onRewardVideoShowFail(scene: String, error: AdErrorCode) = print("onRewardVideoShowFail $scene $error")
    /**
     * isReward is printed as true or false after the scene, e.g. callback: onRewardVideoClose
     * level_end true.
     */
    override fun onRewardVideoClose(scene: String, isReward: Boolean) = print("onRewardVideoClose $scene $isReward")
    override fun onNativeShow(scene: String) = print("onNativeShow $scene")
    override fun onNativeShowFail(scene: String, error: AdErrorCode) = print("onNativeShowFail $scene $error")
    override fun onNativeRemoved(scene: String) = print("onNativeRemoved $scene")
    override fun onAudioShow(scene: String, placementType: AdUnit.PlacementType) = print("onAudioShow $scene $placementType")
    /**
     * The audio failure and close lines print the scene and the error or click flag but leave
     * placementType out, while onAudioShow prints it.
     */
    override fun onAudioShowFail(scene: String, placementType: AdUnit.PlacementType, error: AdErrorCode) = print("onAudioShowFail $scene $error")
    override fun onAudioClose(scene: String, placementType: AdUnit.PlacementType, clickAd: Boolean) = print("onAudioClose $scene $clickAd")
    override fun onProductsFetched(productList: List<ProductInfo>) = print("onProductsFetched $productList")
    override fun onPurchaseSuccess(purchaseInfo: PurchaseInfo) = print("onPurchaseSuccess $purchaseInfo")
    /**
     * errorType is printed but message is not.
     */
    override fun onPurchaseFail(productId: String, errorCode: Int, errorType: String, message: String) = print("onPurchaseFail $productId $errorCode $errorType")
    override fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>) = print("onPurchasedProductsFetched $productType $purchases")
    override fun onAckPurchaseCallBack(success: Boolean, message: String?) = print("onAckPurchaseCallBack $success $message")
    override fun onUnAckPurchaseListFetched(orders: List<UnAckOrderBean>) = print("onUnAckPurchaseListFetched $orders")
    /**
     * Only success and message are printed; the LoginResponse data is left out, as is the
     * strategies map below.
     */
    override fun onSdkLogin(success: Boolean, data: LoginResponse?, message: String?) = print("onSdkLogin $success $message")
    override fun onGameStrategyUpdate(success: Boolean, strategies: Map<String, GameStrategy>?) = print("onGameStrategyUpdate $success")
    override fun onAdjustCallBack(success: Boolean) = print("onAdjustCallBack $success")
    override fun onFbSuccess(info: FaceBookInfo) = print("onFbSuccess $info")
    override fun onFbCancel() = print("onFbCancel")
    override fun onFbError(message: String) = print("onFbError $message")
    override fun onShareCallBack(success: Boolean, message: String?) = print("onShareCallBack $success $message")
    override fun onPushMessageClick(message: String) = print("onPushMessageClick $message")
    override fun onReviewTriggerFail(message: String) = print("onReviewTriggerFail $message")
}
