package misc

import android.content.Intent
import app.ads.MediationSdk
import app.fcm.FcmTokenUploader
import app.util.AnalyticsTracker
import app.util.MmkvStore
import cn.thinkingdata.analytics.TDAnalytics
import com.evlaLin.mediation.firebase.MyFirebaseMessagingService
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.ThinkingConfig
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var host: HostCalls
    private val app get() = RuntimeEnvironment.getApplication()
    private val events get() = TDAnalytics.sInstances.getValue(TA_APP).events

    @Before
    fun setUp() {
        host = host()
        AnalyticsTracker.initThinkingAnalyticsSDK(app, ThinkingConfig(TA_APP, "http://127.0.0.1:9/"))
    }

    // Receive: the manifest routes FCM's MESSAGING_EVENT to the SDK's service; a data message's push id is
    // recorded (user property and receive event).
    @Test
    fun pushMessageIsReceivedAndTracked() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName).putExtra("", "push-7")
        val services = app.packageManager.queryIntentServices(event, 0)
        assertEquals(MyFirebaseMessagingService::class.java.name, services.single().serviceInfo.name)
        val before = events.size
        Robolectric.buildService(MyFirebaseMessagingService::class.java, event).create().startCommand(0, 1)
        val tracked = events.drop(before)
        assertEquals(listOf("user_uniqAppend", "track"), tracked.map { it.getString("#type") })
        assertEquals("push-7", tracked[0].getJSONObject("properties").getJSONArray("").getString(0))
        assertEquals("push-7", tracked[1].getJSONObject("properties").getString(""))
    }

    // Click: the tapped notification's intent comes back through onNewIntent and reaches the host.
    @Test
    fun pushClickReachesTheHost() {
        EvlaLinSdk.onNewIntent(Intent().putExtra("", "push-7"))
        assertEquals(listOf("onPushMessageClick(push-7)"), host.calls)
    }

    // FCM token upload: the token FCM gives is handed to the uploader; without the SDK config's app id (hidden
    // asset) the upload can't run, and the token is not marked as sent, so it is tried again later.
    @Test
    fun tokenIsNotMarkedSentWhenTheUploadCannotRun() {
        FirebaseApp.initializeApp(app)
        MediationSdk.requestFCMToken()
        idle()
        assertTrue(MmkvStore.getString("").isEmpty())
    }

    private companion object { const val TA_APP = "ta-app" }
}
