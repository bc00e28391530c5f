package misc

import android.os.Looper
import app.ads.AdjustTimeoutTimer
import app.ads.MediationSdk
import app.util.DeviceIdManager
import app.util.MmkvStore
import app.util.AnalyticsTracker
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.evlaLin.mediation.sdk.EvlaLinSdk
import java.time.Duration
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDataTest {
    @After
    fun tearDown() {
        MediationSdk.adjustAttribution = null
        MediationSdk.adjustTimedOut = false
    }

    // installDays counts calendar days since the registration time the login stored; none stored, or a time
    // ahead of the clock, gives 0.
    @Test
    fun installDaysCountsWholeCalendarDays() {
        host()
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals(0, EvlaLinSdk.installDays)
            val now = System.currentTimeMillis() / 1000
            MmkvStore.putLong("", now - now % 86400 - 2 * 86400 - 1) // one second before midnight, 3 days ago
            assertEquals(3, EvlaLinSdk.installDays)
            MmkvStore.putLong("", now + 2 * 86400)
            assertEquals(0, EvlaLinSdk.installDays)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    // gaId: the advertising id is read off the main thread and stored; it is the gaId from then on. (Its Adjust
    // parameter is hashed with a hidden digest name, so the step stops there.)
    @Test
    fun advertisingIdBecomesTheGaId() {
        host()
        DeviceIdManager.getAdvertisingIdInfoAsyn(RuntimeEnvironment.getApplication())
        await { MmkvStore.getString("").isNotEmpty() }
        val gaId = MmkvStore.getString("")
        assertTrue(gaId.isNotBlank())
        assertEquals(gaId, DeviceIdManager.getGaId())
    }

    // Adjust starts with the tracker; its attribution reaches the host (onAdjustCallBack) and gives the campaign.
    @Test
    fun adjustAttributionGivesTheCampaign() {
        val host = host(config = true)
        AnalyticsTracker.initThinkingAnalyticsSDK(RuntimeEnvironment.getApplication(), MediationSdk.getSdkConfig()!!.ta_config)
        idle()
        Adjust.setAttribution(AdjustAttribution().apply { network = "fb"; campaign = "spring_sale"; creative = "c1" })
        assertEquals("spring_sale", EvlaLinSdk.userPropertyCampaign)
        assertEquals("onAdjustCallBack(true)", host.calls.distinct().single())
    }

    // Without an attribution within 16 s the host is told false and the SDK start goes on without it.
    @Test
    fun adjustWaitEndsAfter16Seconds() {
        val host = host()
        AdjustTimeoutTimer().start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals(listOf("onAdjustCallBack(false)"), host.named("onAdjustCallBack"))
        assertTrue(MediationSdk.adjustTimedOut)
    }
}
