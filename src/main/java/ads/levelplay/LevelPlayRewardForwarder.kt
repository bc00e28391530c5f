/*
 * Forwards LevelPlay rewarded-ad callbacks to the slot listener held by a RewardedAdController,
 * and updates that controller's load type, revenue, auction id, reward flag and timer as it goes.
 * A load reports fill or fill failure with the time elapsed since mStartLoadTimeMills. Display
 * fixes the show revenue, clears the reward flag and restarts the timer. Reward sets the flag,
 * which the close handler reads to pick an immediate or delayed close.
 */
package ads.levelplay

import StringCrypt.StringDecryptor
import ad.callbacks.AdLoadType
import android.os.Handler
import android.os.Looper
import app.util.AppLogger
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class LevelPlayRewardForwarder(val adWrapper:RewardedAdController):LevelPlayRewardedAdListener {


  override fun onAdClicked(levelPlayAdInfo: LevelPlayAdInfo) {
    adWrapper.mAdListener?.onClick(adWrapper.mAdScene,levelPlayAdInfo.adNetwork, adWrapper.mAdShowRevenue)
  }

  /**
   * If onAdRewarded already set loadInProgress, close is reported at once as rewarded; otherwise
   * it is posted 300 ms later on the main thread, and notifyAdClosed reads the flag only then, so
   * a reward arriving inside that window is still reported.
   */
  override fun onAdClosed(levelPlayAdInfo: LevelPlayAdInfo) {
    adWrapper.stopAdLoadTimeOut()
    if(adWrapper.loadInProgress){
      adWrapper.mAdListener?.onClose(adWrapper.mAdScene,true)
    }else{
      Handler(Looper.getMainLooper()).postDelayed({
        notifyAdClosed(adWrapper)
      }, 300)
    }
  }

  override fun onAdDisplayFailed(ironSourceError: LevelPlayAdError, levelPlayAdInfo: LevelPlayAdInfo) {
    adWrapper.stopAdLoadTimeOut()
    adWrapper.mAdLoadType = AdLoadType.FAILED
    // Code 10000001 carries the LevelPlay error's unit id, error code and message joined into one
    // string.
    adWrapper.mAdListener?.onShowFailed(adWrapper.mAdScene,AdErrorCode.create(10000001,"${StringDecryptor.decrypt("", "")}${ironSourceError.adUnitId}${StringDecryptor.decrypt("", "")}${ironSourceError.errorCode}${StringDecryptor.decrypt("", "")}${ironSourceError.errorMessage}"))
  }

  override fun onAdDisplayed(levelPlayAdInfo: LevelPlayAdInfo) {
    val impressionData = adWrapper.mImpressionData
    // Impression data, when present, wins over the ad info's revenue; onAdLoaded nulls it, so
    // right after a load the ad info's value is used.
    adWrapper.mAdShowRevenue = impressionData?.revenue ?: levelPlayAdInfo.revenue
    // Cleared here so that a close with no later reward reports false.
    adWrapper.loadInProgress = false
    adWrapper.stopAdLoadTimeOut()
    adWrapper.mAdListener?.onShow(adWrapper.mAdScene,levelPlayAdInfo.adNetwork,adWrapper.mAdShowRevenue)
    // Restarting the timer makes the next fill or fill failure measure from this display.
    adWrapper.mStartLoadTimeMills = System.currentTimeMillis()
  }

  override fun onAdLoadFailed(ironSourceError: LevelPlayAdError) {
    adWrapper.stopAdLoadTimeOut()
    adWrapper.mAdLoadType = AdLoadType.FAILED
    // Example: a load started at 1000 ms that fails at 3500 ms passes 2500 ms to
    // changeMillToSecond.
    adWrapper.mAdListener?.onFillFailed(ironSourceError.errorCode,ironSourceError.errorMessage,adWrapper.changeMillToSecond(System.currentTimeMillis()-adWrapper.mStartLoadTimeMills))
  }

  override fun onAdLoaded(levelPlayAdInfo: LevelPlayAdInfo) {
    adWrapper.mAuctionId = levelPlayAdInfo.auctionId
    adWrapper.mImpressionData = null
    adWrapper.stopAdLoadTimeOut()
    adWrapper.mAdLoadType = AdLoadType.LOADED
    val mRevenue = levelPlayAdInfo.revenue
    // A zero revenue from this network is replaced by a minimal fill value
    adWrapper.mAdFillRevenue = if(StringDecryptor.decrypt("", "") == levelPlayAdInfo.adNetwork && mRevenue==0.0){
      0.1
    }else{
      mRevenue
    }
    adWrapper.mAdListener?.onFill(levelPlayAdInfo.adNetwork, adWrapper.changeMillToSecond(System.currentTimeMillis()-adWrapper.mStartLoadTimeMills))
  }

  override fun onAdRewarded(levelPlayReward: LevelPlayReward, levelPlayAdInfo: LevelPlayAdInfo) {
    AppLogger.log(StringDecryptor.decrypt("", ""))
    adWrapper.loadInProgress = true
    adWrapper.mAdListener?.onCompleted(adWrapper.mAdScene,levelPlayAdInfo.adNetwork,adWrapper.mAdShowRevenue)

    // Revenue is tracked with the value fixed in onAdDisplayed, not the reward's ad info.
    LevelPlayAdNetwork.getInstance().trackAdRevenue(levelPlayAdInfo.adNetwork, adWrapper.mAdShowRevenue,levelPlayAdInfo.adUnitId,levelPlayAdInfo.placementName,levelPlayAdInfo.instanceName)

  }

  override fun onAdInfoChanged(levelPlayAdInfo: LevelPlayAdInfo) {
  }
  companion object{

    /**
     * Reads loadInProgress when it runs, not when the close was posted.
     */
    fun notifyAdClosed(adWrapper: RewardedAdController) {
      adWrapper.mAdListener?.onClose(adWrapper.mAdScene,adWrapper.loadInProgress)
    }

  }
}
