/*
 * Declares every event the SDK reports to the host: ad shows, failures and closes per format,
 * billing results, login, game strategy, Adjust, Facebook login, sharing, push clicks and review
 * failures. Each ad event carries the scene string the host passed when asking for the ad. Show
 * failures carry an AdErrorCode, and audio events add the Odeeo placement type.
 */
package com.evlaLin.mediation.sdk

import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.evlaLin.mediation.sdk.bean.GameStrategy
import com.evlaLin.mediation.sdk.bean.LoginResponse
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import io.odeeo.sdk.AdUnit

/** What the SDK reports to the host app; the host registers it with EvlaLinSdk.registerSdkListener. */
interface EvlaLinSdkListener {
    fun onBannerShow(scene: String)
    fun onBannerShowFail(scene: String, error: AdErrorCode)
    fun onBannerRemoved(scene: String)

    fun onInterstitialShow(scene: String)
    fun onInterstitialShowFail(scene: String, error: AdErrorCode)
    fun onInterstitialClose(scene: String)

    fun onRewardVideoShow(scene: String)
    fun onRewardVideoShowFail(scene: String, error: AdErrorCode)
    /**
     * isReward tells whether the reward was earned; a full rewarded view in the tests closes with
     * true.
     */
    fun onRewardVideoClose(scene: String, isReward: Boolean)

    fun onNativeShow(scene: String)
    fun onNativeShowFail(scene: String, error: AdErrorCode)
    fun onNativeRemoved(scene: String)

    fun onAudioShow(scene: String, placementType: AdUnit.PlacementType)
    fun onAudioShowFail(scene: String, placementType: AdUnit.PlacementType, error: AdErrorCode)
    fun onAudioClose(scene: String, placementType: AdUnit.PlacementType, clickAd: Boolean)

    fun onProductsFetched(productList: List<ProductInfo>)
    fun onPurchaseSuccess(purchaseInfo: PurchaseInfo)
    /**
     * errorCode and errorType come from the billing layer, e.g. 220002 with PLATFORM_ERROR when
     * the order fails and 140000 with USER_CANCELED when Play answers unpaid.
     */
    fun onPurchaseFail(productId: String, errorCode: Int, errorType: String, message: String)
    fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>)
    /**
     * A failed ack request arrives as (false, empty message) and a confirmed one as (true, null).
     */
    fun onAckPurchaseCallBack(success: Boolean, message: String?)
    fun onUnAckPurchaseListFetched(orders: List<UnAckOrderBean>)

    /**
     * On success data is set and message is null; on failure data is null and message holds the
     * server's text.
     */
    fun onSdkLogin(success: Boolean, data: LoginResponse?, message: String?)
    fun onGameStrategyUpdate(success: Boolean, strategies: Map<String, GameStrategy>?)
    fun onAdjustCallBack(success: Boolean)

    fun onFbSuccess(info: FaceBookInfo)
    fun onFbCancel()
    fun onFbError(message: String)

    fun onShareCallBack(success: Boolean, message: String?)
    fun onPushMessageClick(message: String)
    fun onReviewTriggerFail(message: String)
}
