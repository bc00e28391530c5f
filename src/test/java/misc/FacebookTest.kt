package misc

import android.app.Activity
import android.content.Intent
import app.facebook.FacebookManager
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.Profile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookTest {
    private lateinit var host: HostCalls
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        host = host()
        activity = activity()
        FacebookSdk.sdkInitialize(activity.application, null)
    }

    /** loginFB behind the init gate: opens the Facebook login screen; returns its answer the way a host forwards it. */
    private fun login(resultCode: Int, data: Intent?) {
        FacebookManager.loginFaceBook(activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", started.intent.component?.className)
        EvlaLinSdk.onActivityResult(started.requestCode, resultCode, data)
        idle()
    }

    // loginFB: the login grants a token and the user's Graph data is fetched (its field names are hidden, so the
    // answer is read under them here: id, then the avatar request); the host gets onFbSuccess once and
    // faceBookInfo keeps the user, also for a user without a picture.
    @Test
    fun loginGivesTheUserAndKeepsIt() {
        login(Activity.RESULT_OK, Intent().putExtra("name", "Ann"))
        assertNotNull(AccessToken.getCurrentAccessToken())
        val id = Profile.getCurrentProfile().id
        FacebookManager.parseUserInfo(JSONObject().put("", id), null)
        idle()
        assertEquals(1, host.named("onFbSuccess").size)
        assertEquals(id, EvlaLinSdk.faceBookInfo?.id)
    }

    // The login's other answers reach the host as onFbCancel / onFbError(message).
    @Test
    fun cancelledAndFailedLoginsReachTheHost() {
        login(Activity.RESULT_CANCELED, null)
        login(Activity.RESULT_OK, Intent().putExtra("error_message", "denied"))
        assertEquals(listOf("onFbCancel()", "onFbError(denied)"), host.calls)
    }
}
