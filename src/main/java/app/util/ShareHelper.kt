/*
 * Starts share requests and reports their results to the mediation listener and analytics.
 * shareMessage records the chosen method, then either opens a Facebook ShareDialog whose result
 * goes to ShareCallback, or launches an ACTION-style intent with request code 999999. The host
 * activity must forward its onActivityResult calls to this object. Those calls feed the Facebook
 * CallbackManager, and any 999999 result is reported as a success. The object's state is shared by
 * every caller and holds only the latest callback manager and share method.
 */
package app.util

import StringCrypt.StringDecryptor
import app.ads.LogHelper
import app.ads.MediationSdk
import app.ads.TextResolver
import ads.levelplay.ParamChecks
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.evlaLin.mediation.sdk.enums.ShareMethod

object ShareHelper {

    /**
     * This stays null until the first Facebook share, so onActivityResult forwards nothing before
     * then.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Holds the last method passed to shareMessage and is read later for analytics. The default of
     * Type_System makes getShareType return 4.
     */
    private var shareMethod: ShareMethod = ShareMethod.Type_System

    /**
     * Maps the recorded method to an analytics code, for example Type_WhatsApp to 1. Because the
     * when is exhaustive, a new enum value must be added here before the code compiles.
     */
    fun getShareType(): Int {
        return when (shareMethod) {
            ShareMethod.Type_Messenger -> 0
            ShareMethod.Type_WhatsApp -> 1
            ShareMethod.Type_FaceBook -> 2
            ShareMethod.Type_Twitter -> 3
            ShareMethod.Type_System -> 4
        }
    }

    /**
     * For request code 999999, resultCode is only passed to the log call, so every such result
     * counts as a successful share.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        // 999999 is the request code used for the non-Facebook share intents
        if (requestCode == 999999) {
            LogHelper.logDecryptedIndexed("", "", StringBuilder(), resultCode)
            MediationSdk.mEvlaLinSdkListener?.onShareCallBack(true, null)
            AnalyticsTracker.trackSDKShareSuccess(getShareType())
        }
    }

    fun shareMessage(
        activity: Activity,
        message: String,
        shareMediaUrl: String,
        shareMethod: ShareMethod
    ) {
        ParamChecks.checkParams(
            message,
            TextResolver.resolveText("", "", activity, "", ""),
            "",
            "",
            shareMediaUrl
        )

        // This is stored before branching. A fallback call with Type_System overwrites it, so a
        // later success then reports 4.
        this.shareMethod = shareMethod
        AnalyticsTracker.trackSDKShareRequest(getShareType())

        if (shareMethod == ShareMethod.Type_FaceBook) {

            try {
                // When the SDK is not initialized, the failure goes to both the listener and
                // analytics, and no system-share fallback is tried.
                if (!FacebookSdk.isInitialized()) {
                    MediationSdk.mEvlaLinSdkListener?.onShareCallBack(
                        false, StringDecryptor.decrypt("", "")
                    )
                    AnalyticsTracker.trackSDKShareFail(
                        -1, StringDecryptor.decrypt("", "")
                    )
                    return
                }

                // A fresh manager replaces the previous one. Only the most recent dialog's result
                // then reaches a ShareCallback.
                callbackManager = CallbackManager.Factory.create()

                val shareContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareMediaUrl))
                    .setQuote(message)
                    .build()

                val shareDialog = ShareDialog(activity)

                shareDialog.registerCallback(
                    callbackManager!!,ShareCallback(activity, message, shareMediaUrl)
                )

                shareDialog.show(shareContent)

            } catch (ex: Exception) {
                // Any exception while building or showing the dialog retries with Type_System.
                // That call never enters this branch, so the recursion ends after one level.
                ex.printStackTrace()

                shareMessage(
                    activity, message, shareMediaUrl, ShareMethod.Type_System
                )

            }

            // Returning here stops the Facebook path from also launching the intent below.
            return
        }

        val intent = Intent()
        intent.setAction(StringDecryptor.decrypt("", ""))
        intent.putExtra(StringDecryptor.decrypt("", ""), "$message\n$shareMediaUrl")
        intent.setType(StringDecryptor.decrypt("", ""))

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // For Type_System the package is null, which leaves the intent untargeted.
        val packageName: String? = when (shareMethod) {
            ShareMethod.Type_Messenger -> StringDecryptor.decrypt("", "")

            ShareMethod.Type_WhatsApp -> StringDecryptor.decrypt("", "")

            ShareMethod.Type_Twitter -> StringDecryptor.decrypt("", "")

            ShareMethod.Type_FaceBook -> StringDecryptor.decrypt("", "")
            ShareMethod.Type_System -> null
        }

        val packageManager = activity.packageManager

        // This checks that the target app is installed. If it is missing, the chooser opens
        // instead of a targeted launch.
        if (packageName != null) {
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            } catch (ex: PackageManager.NameNotFoundException) {
                activity.startActivityForResult(
                    Intent.createChooser(intent, StringDecryptor.decrypt("", "")),
                    999999
                )
                return
            }
        }

        // If the targeted launch throws, the chooser is used instead. All three launch paths use
        // 999999, so onActivityResult sees each of them.
        try {
            intent.setPackage(packageName)

            activity.startActivityForResult(intent, 999999)

        } catch (ex: Exception) {
            activity.startActivityForResult(
                Intent.createChooser(intent, StringDecryptor.decrypt("", "")),
                999999
            )
        }
    }
}
