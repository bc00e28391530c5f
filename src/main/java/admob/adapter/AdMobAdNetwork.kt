/*
 * AdMob network adapter for the slot engine: init starts the Google Mobile Ads SDK off the main
 * thread unless sdkInitialized is already true, and createBannerAd is the only create method that
 * returns an ad, an AdMobBanner. createNetworkExtrasBundle builds a one-entry extras Bundle from a
 * default shared preference, and trackAC3 turns a paid-event AdValue into a Firebase event and
 * passes the same amount to handlerTROASCache.
 */
package admob.adapter

import StringCrypt.StringDecryptor
import ad.callbacks.AdBase
import ad.callbacks.AdBusiness
import app.ads.MediationSdk
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdMobAdNetwork: AdBusiness() {
    @JvmField
    var sdkInitialized = false

    override fun init(mContext: Activity, appKey: String) {
        // init does not set sdkInitialized itself, so each call made while the flag is false
        // launches another initialization.
        if (!sdkInitialized) {
            // The coroutine runs on Dispatchers.IO, so init returns before MobileAds.initialize is
            // called.
            CoroutineScope(Dispatchers.IO).launch {
                initMobileAds(mContext)
            }
        }
    }

    override fun createSplashAd(): AdBase? {
        return null
    }

    override fun createRewardAd(): AdBase? {
        return null
    }

    override fun createInsertAd(): AdBase? {
        return null
    }

    override fun createNativeAd(): AdBase? {
        return null
    }

    override fun createBannerAd(): AdBase? {
        return AdMobBanner()
    }

    override fun createCustomAd(): AdBase? {
        return null
    }

    override fun isInitSuccess(): Boolean {
        return sdkInitialized
    }

    override fun destroy(mContext: Context) {
    }

    fun createNetworkExtrasBundle(): Bundle {
        val bundle = Bundle()
        // getString falls back to the given default when the preference is absent; the bundle key,
        // the preference key and the default all come from StringDecryptor.
        bundle.putString(
            StringDecryptor.decrypt("", ""),
            PreferenceManager.getDefaultSharedPreferences(MediationSdk.instance.mApplication)
                .getString(
                    StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", "")
                )
        )
        return bundle
    }

    fun trackAC3(mAdValue: AdValue) {
        // valueMicros is in millionths of the currency unit, so dividing by 1,000,000 gives the
        // unit amount: 1,250,000 micros becomes 1.25.
        val valueInUSD: Double = mAdValue.valueMicros / 1000000.0
        val firebaseAnalytics = Firebase.analytics
        val params = Bundle()
        params.putDouble(
            StringDecryptor.decrypt("", ""),
            valueInUSD
        )
        params.putString(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
        )

        // Each AdValue precision constant gets its own label, and the else branch covers any other
        // int value.
        val precisionTypeStr = when (mAdValue.precisionType) {
            AdValue.PrecisionType.UNKNOWN -> StringDecryptor.decrypt("", "")
            AdValue.PrecisionType.ESTIMATED -> StringDecryptor.decrypt("", "")
            AdValue.PrecisionType.PUBLISHER_PROVIDED -> StringDecryptor.decrypt("", "")
            AdValue.PrecisionType.PRECISE -> StringDecryptor.decrypt("", "")
            else -> StringDecryptor.decrypt("", "")
        }

        params.putString(StringDecryptor.decrypt("", ""), precisionTypeStr)

        firebaseAnalytics.logEvent(StringDecryptor.decrypt("", ""), params)

        // The same converted amount goes to handlerTROASCache after the Firebase event is logged.
        handlerTROASCache(valueInUSD)
    }


    override fun retryAfterNetOk() {

    }

    override fun createAudioBannerAd(): AdBase? {
        return null
    }

    override fun createAudioIconAd(): AdBase? {
        return null
    }

    override fun createAudioRewardedBannerAd(): AdBase? {
        return null
    }

    override fun createAudioRewardedIconAd(): AdBase? {
        return null
    }
}
