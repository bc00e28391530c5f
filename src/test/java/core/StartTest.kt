/*
 * Runs the example host under Robolectric to check that its activity setup hands the application
 * and activity to MediationSdk and that lifecycle forwarding runs through. It also checks that
 * host calls reach a recording listener as named callbacks, and that the log listener gets lines
 * only while logging is on.
 */
package core

import android.content.Intent
import app.ads.MediationSdk
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.WLogListener
import com.evlaLin.mediation.sdk.enums.BannerPosition
import example.ExampleActivity
import example.ExampleApp
import misc.HostCalls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start job: the facade as the example host calls it, and the state the SDK reaches behind its gate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class StartTest {
    @Test
    fun exampleHostStartsTheSdkAndForwardsItsLifecycle() {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        assertSame(RuntimeEnvironment.getApplication(), MediationSdk.mApplication)
        assertSame(controller.get(), MediationSdk.activityRef.get())
        assertEquals("1.4.0", EvlaLinSdk.getSDKVersionName(controller.get()))
        // Pausing twice and ending with destroy drives every forwarded lifecycle step; the test
        // only requires that none throws.
        controller.newIntent(Intent()).pause().resume().pause().stop().destroy()
    }

    @Test
    fun behindTheGateTheHostGetsItsCallbacksAndTheSdkLog() {
        val lines = mutableListOf<String>()
        EvlaLinSdk.setWLogListener(object : WLogListener {
            override fun onLog(line: String) { lines += line }
        })
        val host = HostCalls()
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Registering the recorder replaces the listener set by the activity's own setup, so later
        // callbacks land in host.calls.
        MediationSdk.registerSdkListener(activity, host.listener)
        EvlaLinSdk.onNewIntent(Intent().putExtra("", "gift"))
        assertEquals(listOf("onPushMessageClick(gift)"), host.named("onPushMessageClick"))
        EvlaLinSdk.showBannerAd("home", BannerPosition.Bottom, false)
        // The banner show fails, and the host hears that failure exactly once.
        assertTrue(host.named("onBannerShowFail").single().contains("10000016"))
        assertTrue(lines.isNotEmpty())

        // With logging off, reading countryCode must add no log line; logging is switched back on
        // afterwards.
        EvlaLinSdk.setOpenLog(false)
        lines.clear()
        EvlaLinSdk.countryCode
        EvlaLinSdk.setOpenLog(true)
        assertTrue(lines.isEmpty())
    }
}
