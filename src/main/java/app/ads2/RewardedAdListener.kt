/*
 * Turns AppLovin MAX rewarded-ad callbacks into AdEventListener events for one RewardedAdAdapter,
 * updating its load state, timing and revenue fields as it goes. Load success and failure stop the
 * load timeout and set mAdLoadType. Display resets the rewarded flag and restarts the timing
 * clock. onUserRewarded sets the flag that onAdHidden reads to decide whether close reports a
 * reward, with a close delayed by 300 ms in the unrewarded case.
 */
package app.ads2

import android.os.Handler
import android.os.Looper
import StringCrypt.StringDecryptor
import app.util.AppLogger
import ad.callbacks.AdEventListener
import ad.callbacks.AdLoadType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class RewardedAdListener(@JvmField val adController: RewardedAdAdapter) : MaxRewardedAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        adController.stopAdLoadTimeOut()
        adController.mAdLoadType = AdLoadType.LOADED
        var adRevenue = ad.revenue
        // For one network, matched by name, a fill revenue of exactly 0.0 is reported as 0.1;
        // every other revenue passes through unchanged.
        if (StringDecryptor.decrypt("", "") == ad.networkName) {
            if (0.0 == adRevenue) {
                adRevenue = 0.1
            }
        }
        adController.mAdFillRevenue = adRevenue
        (adController.mAdListener as AdEventListener?)?.onFill(ad.networkName, adController.changeMillToSecond(System.currentTimeMillis() - adController.mStartLoadTimeMills))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // Reset for each showing so a reward from an earlier showing cannot carry into this close.
        adController.rewarded = false
        adController.stopAdLoadTimeOut()
        (adController.mAdListener as AdEventListener?)?.onShow(adController.mAdScene, ad.networkName, adController.mAdShowRevenue)
        // From here on mStartLoadTimeMills measures time since display rather than since the load
        // request.
        adController.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdClicked(ad: MaxAd) {
        (adController.mAdListener as AdEventListener?)?.onClick(adController.mAdScene, ad.networkName, adController.mAdShowRevenue)
    }

    override fun onAdHidden(ad: MaxAd) {
        adController.stopAdLoadTimeOut()
        // If the reward has already arrived, close reports true at once; otherwise the delayed
        // dispatchClose reads the flag when it runs, so a reward arriving within 300 ms still
        // closes as rewarded.
        if (adController.rewarded) {
            (adController.mAdListener as AdEventListener?)?.onClose(adController.mAdScene, true)
        }
        else {
            // 延迟300ms再回调close
            Handler(Looper.getMainLooper()).postDelayed({ dispatchClose(adController) }, 300)
        }
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
        adController.stopAdLoadTimeOut()
        // Clearing the state lets a new load start.
        adController.mAdLoadType = AdLoadType.NONE
        (adController.mAdListener as AdEventListener?)?.onFillFailed(
            error.code,
            error.message,
            adController.changeMillToSecond(System.currentTimeMillis() - adController.mStartLoadTimeMills)
        )
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        adController.stopAdLoadTimeOut()
        // Display failures are rewrapped as error 10000001, with a message built from the MAX
        // error code and message.
        adController.mAdLoadType = AdLoadType.NONE
        (adController.mAdListener as AdEventListener?)?.onShowFailed(
            adController.mAdScene, AdErrorCode.create(
                10000001,
                StringDecryptor.decrypt("", "")
                        + error.code + StringDecryptor.decrypt("", "") + error.message + ""
            )
        )
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        AppLogger.log(StringDecryptor.decrypt("", ""))
        // Set before onCompleted so any close from this point on reports rewarded.
        adController.rewarded = true

        (adController.mAdListener as AdEventListener?)?.onCompleted(adController.mAdScene, ad.networkName, adController.mAdShowRevenue)
        AppLovinAdProvider.trackAdRevenue(
            1,
            ad.networkName ?: StringDecryptor.decrypt("",""),
            ad.revenue,
            ad.adUnitId ?: StringDecryptor.decrypt("",""),
            ad.placement ?: StringDecryptor.decrypt("",""),
            ad.format.label
        )
    }

    companion object {
        /**
         * Reads rewarded when it runs, not when the close was scheduled.
         */
        private fun dispatchClose(adController: RewardedAdAdapter) {
            (adController.mAdListener as AdEventListener?)?.onClose(adController.mAdScene, adController.rewarded)
        }
    }
}
