package misc

import android.app.Activity
import android.content.Intent
import app.util.ShareHelper
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.enums.ShareMethod
import com.facebook.FacebookSdk
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private lateinit var host: HostCalls
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        host = host()
        activity = activity()
        FacebookSdk.sdkInitialize(activity.application, null)
    }

    /** shareMessage behind the init gate; returns the screen it opened, after the host forwards its result. */
    private fun share(method: ShareMethod, resultCode: Int = Activity.RESULT_OK, data: Intent? = null): Intent {
        ShareHelper.shareMessage(activity, "Beat my score", "https://example.org/game", method)
        val started = shadowOf(activity).nextStartedActivityForResult
        EvlaLinSdk.onActivityResult(started.requestCode, resultCode, data)
        return started.intent
    }

    // Messenger, WhatsApp and Twitter go to a chooser when the app isn't installed; the system share sends the text
    // and link itself; each comes back as onShareCallBack(true).
    @Test
    fun intentSharesReportSuccess() {
        for (method in listOf(ShareMethod.Type_Messenger, ShareMethod.Type_WhatsApp, ShareMethod.Type_Twitter)) {
            assertEquals(Intent.ACTION_CHOOSER, share(method).action)
        }
        val system = share(ShareMethod.Type_System)
        assertEquals("Beat my score\nhttps://example.org/game", system.getStringExtra(""))
        assertEquals(List(4) { "onShareCallBack(true, null)" }, host.calls)
    }

    // Facebook share: the share dialog's answer reaches the host (success, cancel); an error falls back to the
    // system share.
    @Test
    fun facebookShareReportsItsAnswer() {
        assertEquals("com.facebook.FacebookActivity", share(ShareMethod.Type_FaceBook).component?.className)
        share(ShareMethod.Type_FaceBook, Activity.RESULT_CANCELED)
        assertEquals(listOf("onShareCallBack(true, null)", "onShareCallBack(false, null)"), host.calls)
        share(ShareMethod.Type_FaceBook, Activity.RESULT_OK, Intent().putExtra("error_message", "no app"))
        assertEquals(999999, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }
}
