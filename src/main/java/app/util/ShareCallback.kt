/*
 * Reports the outcome of a Facebook share dialog to the mediation listener and to analytics.
 * Cancel reports a failure with code -1, and success reports the share type last recorded by
 * ShareHelper. An error reports nothing itself and instead retries the same text and URL through
 * the system share path.
 */
package app.util

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import android.app.Activity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.evlaLin.mediation.sdk.enums.ShareMethod

class ShareCallback(
    private val activity: Activity, private val shareText: String,
    private val shareUrl: String
) : FacebookCallback<Sharer.Result> {

    override fun onCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        MediationSdk.mEvlaLinSdkListener?.onShareCallBack(false, null)
        AnalyticsTracker.trackSDKShareFail(
            -1, StringDecryptor.decrypt("", "")
        )
    }

    /**
     * The error is only logged here. The retry through ShareHelper records a new share type and
     * sends the app's result later, through the system share path.
     */
    override fun onError(error: FacebookException) {
        Logger2.log(StringDecryptor.decrypt("", "") + error.message)
        ShareHelper.shareMessage(
            activity,
            shareText,
            shareUrl,
            ShareMethod.Type_System
        )
    }

    override fun onSuccess(result: Sharer.Result) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        MediationSdk.mEvlaLinSdkListener?.onShareCallBack(true, null)
        // ShareHelper sets its share type before opening the dialog, so after a normal Facebook
        // share this reports 2.
        AnalyticsTracker.trackSDKShareSuccess(ShareHelper.getShareType())
    }
}
