package misc

import com.evlaLin.mediation.sdk.EvlaLinSdk
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// vibrate(ms) / vibrate(pattern, repeat) / vibrateCancel() ask for the vibrator by a hidden service name,
// so they stop there (see README); isShortDevice is tested here.
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    // isShortDevice: a screen wider than 0.5622 of its height counts as short.
    @Test
    @Config(qualifiers = "w360dp-h600dp")
    fun wideScreenIsShort() {
        host()
        assertTrue(EvlaLinSdk.isShortDevice(activity()))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun tallScreenIsNotShort() {
        host()
        assertFalse(EvlaLinSdk.isShortDevice(activity()))
    }
}
