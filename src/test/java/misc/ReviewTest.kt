package misc

import android.content.pm.PackageInfo
import com.evlaLin.mediation.sdk.EvlaLinSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    // requestReview: Play's review flow is asked for and launched; when it runs, no store page is opened and the
    // host hears nothing (there is no success callback).
    @Test
    fun reviewFlowRunsInApp() {
        val host = host()
        val activity = activity()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        EvlaLinSdk.requestReview(activity)
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<String>(), host.calls)
    }

    // Without the Play Store the flow fails: the store page of the app is opened instead; when that can't be
    // opened either, the host is told.
    @Test
    fun failedFlowFallsBackToTheStorePageThenToTheHost() {
        val host = host()
        val activity = activity()
        EvlaLinSdk.requestReview(activity)
        idle()
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith(activity.packageName))
        shadowOf(activity.application).checkActivities(true)
        EvlaLinSdk.requestReview(activity)
        idle()
        assertEquals(1, host.named("onReviewTriggerFail").size)
    }
}
