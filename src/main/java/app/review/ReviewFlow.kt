/*
 * Runs the Play In-App Review flow for an activity and falls back to a store-page intent when
 * either step fails. requestReviewFlow asks ReviewManager for a ReviewInfo. launchReview passes a
 * successful result to launchReviewFlow. Failure listeners on both tasks log the error and open
 * the store page. If starting that activity throws, the SDK listener is told that the review
 * trigger failed.
 */
package app.review

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ads.MediationSdk
import app.util.Logger2
import StringCrypt.StringDecryptor
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewFlow {
    fun requestReviewFlow(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val requestFlowTask = reviewManager.requestReviewFlow()
        // The complete listener also fires for failed tasks; launchReview ignores an unsuccessful
        // task, so only the failure listener reacts.
        requestFlowTask.addOnCompleteListener {
            launchReview(reviewManager, activity, it)
        }
        requestFlowTask.addOnFailureListener {
            onReviewRequestFailure(activity, it)
        }
    }

    private fun onReviewRequestFailure(activity: Activity, e: java.lang.Exception) {
        Logger2.log(StringDecryptor.decrypt(
            "",
            ""
        ) + e.localizedMessage)
        openStoreReviewPage(activity)
    }

    private fun launchReview(reviewManager: ReviewManager, activity: Activity, request: Task<*>) {
        if (request.isSuccessful) {
            // The cast relies on the task coming from requestReviewFlow, whose result is a
            // ReviewInfo.
            val reviewInfo = request.result as ReviewInfo
            val launchFlowTask = reviewManager.launchReviewFlow(activity, reviewInfo)
            launchFlowTask.addOnCompleteListener {
                onReviewLaunchComplete(it)
            }
            launchFlowTask.addOnFailureListener {
                onReviewLaunchFailure(activity, it)
            }
        }
    }

    private fun onReviewLaunchComplete(flow: Task<*>) {
        // A successful launch task only produces a log line; an unsuccessful one is handled by the
        // failure listener.
        if (flow.isSuccessful) {
            Logger2.log(StringDecryptor.decrypt(
                "",
                ""
            ))
        }
    }

    private fun onReviewLaunchFailure(activity: Activity, e: java.lang.Exception) {
        Logger2.log(StringDecryptor.decrypt(
            "",
            ""
        ) + e.localizedMessage)
        openStoreReviewPage(activity)
    }

    // Fallback when the in-app review cannot be shown: open the store page and report failure to the SDK listener if that fails too
    private fun openStoreReviewPage(activity: Activity) {
        Logger2.log(StringDecryptor.decrypt(
            "",
            ""
        ))
        // Any exception from building or starting the intent is caught, for example when no
        // installed activity matches the intent and package.
        try {
            val marketIntent =
                Intent(StringDecryptor.decrypt("", ""))
            marketIntent.data = Uri.parse(
                StringDecryptor.decrypt(
                    "",
                    ""
                ) + activity.packageName
            )
            // setPackage limits resolution to a single app, so the intent fails instead of
            // offering other handlers.
            marketIntent.setPackage(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
            activity.startActivity(marketIntent)
        } catch (e: Exception) {
            Logger2.log(StringDecryptor.decrypt(
                "",
                ""
            ) + e.localizedMessage)
            // Runs only when the store fallback itself fails, so the listener hears of a failure
            // just once per fallback attempt.
            MediationSdk.mEvlaLinSdkListener?.onReviewTriggerFail(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
        }
    }
}
