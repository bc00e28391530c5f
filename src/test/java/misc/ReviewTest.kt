package misc

import com.evlaLin.mediation.sdk.EvlaLinSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        EvlaLinSdk.requestReview(activity)
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<String>(), host.calls)
    }
}
