package misc

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import app.ads.ConsentDialogCallback
import app.ads.PrivacyCallback
import app.billing.AdStrategyManager
import app.consent.ConsentManager
import app.consent.CountryChecker
import app.util.MmkvStore
import com.evlaLin.mediation.sdk.bean.WCallback
import java.time.Duration
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private fun recorder(into: MutableList<Boolean>) = object : WCallback<Boolean> {
        override fun onCall(result: Boolean) { into += result }
    }

    // registerSdkListener's consent step: UMP answers (no consent needed outside the EEA), PrivacyCallback runs the
    // US-privacy check once; with US privacy off it goes straight on to the SDK start, with no dialog.
    @Test
    fun consentAnswerRunsThePrivacyCheckOnce() {
        host(config = true)
        val activity = activity()
        AdStrategyManager.isGetOnlineConfig = true
        val handled = Ref.BooleanRef()
        ConsentManager.requestConsentInfoUpdate(activity, PrivacyCallback(handled, activity))
        idle()
        assertTrue(handled.element)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    // US-privacy branch: a region in the list gets the privacy dialog; accepting it stores the "done" flag,
    // after which the check answers false (no dialog again).
    @Test
    fun usPrivacyDialogIsShownOnceThenRemembered() {
        host()
        val activity = activity()
        CountryChecker.checkIpInfo(ConsentDialogCallback(Ref.BooleanRef(), activity))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(MmkvStore.getBoolean(""))
        val answers = mutableListOf<Boolean>()
        CountryChecker.checkIpInfo(recorder(answers))
        assertEquals(listOf(false), answers)
    }

    // checkUsPrivacy waits up to 20 s for the online ad strategy: a strategy got meanwhile is reported as got, and a
    // later check waits again.
    @Test
    fun strategyWaitReportsWhatCameMeanwhileAndCanWaitAgain() {
        host()
        AdStrategyManager.isGetOnlineConfig = false
        AdStrategyManager.waiting = false
        val flags = mutableListOf<Boolean>()
        AdStrategyManager.checkBmsCallBack { flags += it; true }
        AdStrategyManager.isGetOnlineConfig = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        AdStrategyManager.isGetOnlineConfig = false
        AdStrategyManager.checkBmsCallBack { flags += it; true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(listOf(true, false), flags)
    }
}
