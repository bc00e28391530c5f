/*
 * Wraps one configured ad position. loadAd asks the AdBusiness registered in
 * AdManager.mBusinessMap for this config's network to create an AdBase of the config's type, then
 * loads it with this slot's AdEventListener. Slots are equal when their ad positions match, so
 * hashed collections hold one slot per position whatever its network or type. onExpirationCheck
 * reloads a ready, unshown ad older than 30 minutes. retryLoad re-requests with growing delays,
 * and showAd hands over the scene and callback before showing.
 */
package ad.callbacks

import app.ads.AdFillCallback
import app.ads.AdManager
import app.ads.AdType
import app.ads.DecryptLogger
import StringCrypt.StringDecryptor
import app.util.Logger2
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdSlot(val adConfig: AdConfigBean) {
    val loadListener: AdEventListener = AdEventListener(this)
    var adObject: AdBase? = null
    var loadTime: Long = System.currentTimeMillis()
    var showCallback: AdCallback? = null
    var mFillCallback: AdFillCallback? = null
    var mFillNetwork="" //记录 填充的 任务
    val adInfoTag: String get() = adConfig.toString()
    val type: AdType get() = adConfig.type
    val hasFilled: Boolean get() = mFillNetwork.isNotEmpty()

    @Volatile
    var retryCount = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as AdSlot

        return adConfig.adPosition == other.adConfig.adPosition
    }

    override fun hashCode(): Int {
        return adConfig.adPosition.hashCode()
    }

    fun isReady(): Boolean {
        return adObject?.isReady() == true
    }

    fun loadAd() {
        // If the business entry is missing or the factory returns null, adObject stays null. The
        // slot only logs the config, and isReady keeps returning false.
        adObject = AdManager.mBusinessMap[adConfig.business]?.createAd(adConfig.type)
        if (adObject == null) {
            Logger2.logE(StringDecryptor.decrypt("", "") + adConfig)
            return
        }
        adObject?.load(adConfig.adPosition, loadListener)
    }

    //检查广告是否过期，过期则重新加载
    fun onExpirationCheck() {
        if (adObject?.mIsAdShowing == true) {
            return
        }

        if (!isReady()) {
            return
        }

        // The value is in seconds: 1800 s, compared below as 1,800,000 ms.
        val expirationTime = 30 * 60

        if (System.currentTimeMillis() - loadTime > expirationTime * 1000L) {
            // Resetting loadTime here restarts the 30-minute window from the moment of the reload.
            loadTime = System.currentTimeMillis()
            val sb = StringBuilder()
            sb.append(StringDecryptor.decrypt("", ""))
            sb.append(adConfig.business)
            sb.append("-")
            sb.append(adConfig.type)
            sb.append("-")
            sb.append(adConfig.adPosition)
            sb.append("")
            sb.append(StringDecryptor.decrypt("", ""))
            Logger2.log(sb.toString())
            reLoadAd()
        }
    }

    fun reLoadAd() {
        // A reload clears the retry count and the fill callback, so a later retry sequence starts
        // from the first short delay. Native ads are also marked expired before reloading.
        retryCount = 0
        mFillCallback = null
        if (adObject is NativeAdBase) {
            (adObject as NativeAdBase).setAdExpiration()
        }
        adObject?.reLoadAd()
    }

    fun retryLoad() {
        CoroutineScope(Dispatchers.Main).launch {
            // The counter rises inside the coroutine. The first call waits 3 s and the second
            // waits 9 s. The third call logs and gives up until reLoadAd resets the count.
            retryCount++
            if (retryCount > 2) {
                val sb = StringBuilder() 
                sb.append(StringDecryptor.decrypt("", ""))
                sb.append(adConfig.business)
                sb.append("-")
                sb.append(adConfig.type)
                sb.append("-")
                sb.append(adConfig.adPosition)
                sb.append("")
                DecryptLogger.logDecrypted("", "", sb)
                return@launch
            }

            val delayTime = min(3.0.pow(retryCount.toDouble()).toInt(), 60)
            delay(TimeUnit.SECONDS.toMillis(delayTime.toLong()))

            // After the wait, the ad is reloaded only if it is still not ready, so a fill that
            // arrives during the delay skips the retry.
            if (!isReady()) {
                val sb = StringBuilder().apply {
                    append(StringDecryptor.decrypt("", ""))
                    append(adConfig.business)
                    append("-")
                    append(adConfig.type)
                    append("-")
                    append(adConfig.adPosition)
                    append("")
                    append(StringDecryptor.decrypt("", ""))
                    append(retryCount)
                }
                DecryptLogger.logDecrypted("", "", sb)
                adObject?.reLoadAd()
            }
        }
    }

    fun showAd(scene: String, callback: AdCallback? = null) {
        // The callback and scene are replaced even when adObject is null; in that case nothing is
        // shown.
        showCallback = callback
        adObject?.mAdScene = scene
        adObject?.mTempAdScene = scene
        adObject?.show()
    }
}
