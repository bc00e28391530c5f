package misc

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.ads.MediationSdk
import app.util.JsonMapper
import app.util.MmkvStore
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Host listener that records each call as "name(arg, ...)". */
class HostCalls {
    val calls = mutableListOf<String>()
    val listener = Proxy.newProxyInstance(
        EvlaLinSdkListener::class.java.classLoader, arrayOf(EvlaLinSdkListener::class.java)
    ) { _, m, args ->
        if (m.declaringClass == Any::class.java) return@newProxyInstance if (m.name == "hashCode") 0 else m.name == "equals"
        calls += m.name + "(" + (args ?: emptyArray()).joinToString(", ") + ")"
        null
    } as EvlaLinSdkListener

    fun named(name: String) = calls.filter { it.startsWith("$name(") }
}

/** SDK config as the hidden asset would give it (the asset name and the signature check stay closed). */
const val MISC_CONFIG = """{"ad_config":{"default_sdk_type":"is","admob_application_id":"","is_appKey":"","max_appKey":"",
"max_review_api_key":""},"adjust_config":{"app_token":"adj-token","sdk_ad_revenue_01_token":"","sdk_iap_revenue_token":""},
"fb_config":{"facebook_client_token":"","facebook_id":"","facebook_login_protocal_scheme":""},"gp_config":{},
"package_name":"p","sdk_app_id":"app-1","sdk_sign":[],"ta_config":{"app_id":"ta-app","server_url":"http://127.0.0.1:9/"},
"config_version":140}"""

/**
 * A fresh host: the application, the SDK's store on it, and a recording listener registered as the host's;
 * with [config], the SDK config behind the start's gate.
 */
fun host(config: Boolean = false): HostCalls {
    val app: Application = RuntimeEnvironment.getApplication()
    MediationSdk.mApplication = app
    MmkvStore.init(app)
    // The SDK object outlives a test: undo an earlier test's start steps, past which the SDK start opens the
    // hidden config asset.
    MediationSdk.adjustTimedOut = false
    MediationSdk::class.java.getDeclaredField("strategyReady").apply { isAccessible = true }.setBoolean(MediationSdk, false)
    MediationSdk::class.java.getDeclaredField("mSdkConfig").apply { isAccessible = true }
        .set(MediationSdk, if (config) JsonMapper.fromJson(MISC_CONFIG, SDKConfig::class.java) else null)
    return HostCalls().also { MediationSdk.mEvlaLinSdkListener = it.listener }
}

fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits (running main-thread work meanwhile) until [done] holds, at most 5 s. */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
}

fun httpResponse(code: Int, body: String): Pair<okhttp3.Call, Response> {
    val request = Request.Builder().url("http://localhost/").build()
    val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(code).message("m").body(body.toResponseBody()).build()
    return OkHttpClient().newCall(request) to response
}
