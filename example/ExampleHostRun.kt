/*
 * Robolectric test that boots ExampleApp, builds and shows ExampleActivity, then makes a fixed
 * list of game calls on EvlaLinSdk one at a time and closes the Activity, printing each step so
 * the output shows what the SDK did.
 */
package example

import android.os.Looper
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.WLogListener
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.ShareMethod
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Runs the example host under Robolectric and prints what the SDK gives back (README: "Start the example host").
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleHostRun {
    @Test
    fun run() {
        // Logging is switched on before the Activity is built, so SDK log lines from its lifecycle
        // and from the calls below reach the listener.
        EvlaLinSdk.setOpenLog(true)
        EvlaLinSdk.setWLogListener(object : WLogListener {
            override fun onLog(line: String) = println("sdk log: $line")
        })
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val game = listOf<Pair<String, () -> Unit>>(
            "showBannerAd" to { EvlaLinSdk.showBannerAd("home", BannerPosition.Bottom, false) },
            "showInterAd" to { EvlaLinSdk.showInterAd("level_end") },
            "vibrate" to { EvlaLinSdk.vibrate(100L) },
            "shareMessage" to { EvlaLinSdk.shareMessage("title", "https://example.org", ShareMethod.Type_System) },
        )
        for ((name, call) in game) {
            println("game calls $name")
            runCatching(call).onFailure { println("  $name threw $it") }
            // Idling the main looper after each call runs tasks posted to the main thread, so
            // callbacks from one call print before the next call starts.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // pause, stop and destroy drive the Activity's onPause and onDestroy, which forward to the
        // SDK.
        controller.pause().stop().destroy()
        println("host closed")
    }
}
