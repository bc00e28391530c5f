package misc

import app.ads.MediationSdk
import app.util.AnalyticsTracker
import cn.thinkingdata.analytics.TDAnalytics
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.evlaLin.mediation.sdk.AdjustTrackUtils
import com.evlaLin.mediation.sdk.StatisticsUtils
import com.evlaLin.mediation.sdk.bean.ThinkingConfig
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val events get() = TDAnalytics.sInstances.getValue("ta-app").events

    private fun startTracker() = AnalyticsTracker.initThinkingAnalyticsSDK(app, ThinkingConfig("ta-app", "http://127.0.0.1:9/"))

    @Before
    fun setUp() { host() }

    // StatisticsUtils: host events carry the host's super properties; the time helpers use the tracker's clock format.
    @Test
    fun hostEventsAreTracked() {
        startTracker()
        StatisticsUtils.setSuperProperties("""{"vip":true}""")
        StatisticsUtils.trackEvent("shop_open")
        val event = events.last()
        assertEquals("shop_open", event.getString("#event_name"))
        assertTrue(event.getJSONObject("properties").getBoolean("vip"))
        val date = Date(0)
        assertEquals(AnalyticsTracker.getInstance()!!.getTimeString(date), StatisticsUtils.getTimeByDate(date))
    }

    // Events sent before the tracker runs are kept and sent, in order, ahead of the next event once it runs.
    // (The cache's two map keys are hidden and equal, so a replayed event keeps its properties only.)
    @Test
    fun eventsBeforeTheTrackerStartsAreReplayed() {
        AnalyticsTracker::class.java.getDeclaredField("analyticsSdk").apply { isAccessible = true }.set(null, null)
        StatisticsUtils.trackEvent("level_up", """{"level":3}""")
        startTracker()
        val before = events.size
        StatisticsUtils.trackEvent("shop_open", """{"gold":5}""")
        val sent = events.drop(before).map { it.getJSONObject("properties") }
        assertEquals(listOf(3, 5), sent.map { it.optInt("level", it.optInt("gold")) })
        StatisticsUtils.trackEvent("shop_close")
        assertEquals(before + 3, events.size)
    }

    // AdjustTrackUtils.trackEvent reaches Adjust only once Adjust has started.
    @Test
    fun adjustEventsWaitForAdjust() {
        host(config = true)
        MediationSdk.mIsAdjustInitSuccess = false
        AdjustTrackUtils.trackEvent(AdjustEvent("early"))
        MediationSdk.initAdjust()
        idle()
        AdjustTrackUtils.trackEvent(AdjustEvent("abc123"))
        val mine = Adjust.tracked.filterIsInstance<AdjustEvent>().map { it.eventToken }.filter { it == "early" || it == "abc123" }
        assertEquals(listOf("abc123"), mine)
        MediationSdk.mIsAdjustInitSuccess = false
    }
}
