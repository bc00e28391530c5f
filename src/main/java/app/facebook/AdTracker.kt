/*
 * Reports ad revenue to Facebook App Events through the logger held by MediationSdk. Each public
 * method first checks that the Facebook SDK is initialized, and otherwise logs an error and stops.
 * Events are sent only while MediationSdk.activityRef holds an activity and the logger is
 * non-null. Impressions go out under one fixed event name with the per-format name in the bundle,
 * while total revenue and level wins use the caller's event name. Level wins are further gated by
 * a persisted flag in MmkvStore for each event name.
 */
package app.facebook

import android.os.Bundle
import android.text.TextUtils
import app.ads.DecryptAppender
import app.ads.DecryptBuilderAppender
import app.ads.DecryptLogger
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.Logger2
import app.util.MmkvStore
import com.facebook.FacebookSdk

/**
 * 广告相关的FB事件统计类
 */
object AdTracker {

    /**广告展示相关的FB事件*/
    private val adImpressionEvent1 = StringDecryptor.decrypt("", "")
    private val adImpressionEvent2 = StringDecryptor.decrypt("", "")
    private val adImpressionEvent3 = StringDecryptor.decrypt("", "")
    private val adImpressionEvent4 = StringDecryptor.decrypt("", "")
    private val adImpressionEvent5 = StringDecryptor.decrypt("", "")

    /**
     * 任意广告展示回调
     */
    fun trackAdImpression(adFormat: Int, revenue: Double) {
        if (!FacebookSdk.isInitialized()) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        var eventName = ""
        // Maps the format code to its event name. Codes 3 and 7 share adImpressionEvent3, and any
        // other code, such as 6, leaves eventName empty, so the method returns without logging.
        when (adFormat) {
            1 ->
                eventName = adImpressionEvent1
            2 ->
                eventName = adImpressionEvent2
            3 ->
                eventName = adImpressionEvent3
            7 ->
                eventName = adImpressionEvent3
            4 ->
                eventName = adImpressionEvent4
            5 ->
                eventName = adImpressionEvent5
        }
        if (TextUtils.isEmpty(eventName)) {
            return
        }
        // Without a live activity reference nothing is sent, and unlike the other two methods no
        // local log is written either.
        if (MediationSdk.activityRef.get() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString(StringDecryptor.decrypt("", ""), eventName)
        bundle.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        val mFacebookAppEventsLogger = MediationSdk.mFacebookAppEventsLogger
        if (mFacebookAppEventsLogger != null) {
            // Revenue is passed as the event's value, and the format-specific name travels only as
            // a bundle parameter.
            mFacebookAppEventsLogger.logEvent(StringDecryptor.decrypt("", ""), revenue, bundle)
        }
    }


    /**
     * Facebook总广告收入
     */
    fun trackFBTotalAdsRevenue(eventName: String, revenue: Double) {
        if (!FacebookSdk.isInitialized()) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        if (MediationSdk.activityRef.get() != null) {
            val bundle = Bundle()
            bundle.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            val mFacebookAppEventsLogger = MediationSdk.mFacebookAppEventsLogger
            if (mFacebookAppEventsLogger != null) {
                mFacebookAppEventsLogger.logEvent(eventName, revenue, bundle)
            }
        }
        // This local log runs even when no activity was available and nothing was sent.
        DecryptLogger.logDecrypted("", "", DecryptBuilderAppender.decryptAppendBuilder("", "", StringBuilder(), eventName).append(StringDecryptor.decrypt("", "")).append(revenue))
    }

    /**
     * 关卡成功track
     */

    fun trackLevelWin(eventName: String, revenue: Double) {
        if (!FacebookSdk.isInitialized()) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        // The flag key is built from eventName, so each name is sent at most once while the stored
        // flag stays set; a repeat call only writes the local log.
        if (MmkvStore.getBoolean(DecryptAppender.decryptAppend("", "", StringBuilder(), eventName), false)) {
            DecryptLogger.logDecrypted("", "", DecryptBuilderAppender.decryptAppendBuilder("", "", StringBuilder(), eventName).append(StringDecryptor.decrypt("", "")).append(revenue))
            return
        }
        if (MediationSdk.activityRef.get() != null) {
            val bundle = Bundle()
            bundle.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            val mFacebookAppEventsLogger = MediationSdk.mFacebookAppEventsLogger
            if (mFacebookAppEventsLogger != null) {
                mFacebookAppEventsLogger.logEvent(eventName, revenue, bundle)
            }
        }
        // The flag is set whether or not the event was sent. For example, trackLevelWin("x", 2.0)
        // sends and marks "x", and a later trackLevelWin("x", 3.0) only logs.
        MmkvStore.putBoolean(DecryptAppender.decryptAppend("", "", StringBuilder(), eventName), true)
        DecryptLogger.logDecrypted("", "", DecryptBuilderAppender.decryptAppendBuilder("", "", StringBuilder(), eventName).append(StringDecryptor.decrypt("", "")).append(revenue))
    }
}
