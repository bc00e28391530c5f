/*
 * Robolectric tests of the purchase layer. Setup clears the store and the cached gaid, installs a
 * recording listener proxy and the billing config, and starts PurchaseManager. Tests then call the
 * public purchase, ack, strategy and login entry points, or feed canned HTTP answers straight into
 * the response callbacks. Background threads do real work, so the waits run the main looper and
 * sleep between rounds until the wanted event count appears. Arguments are recorded with their
 * toString, so data classes show as their field lists.
 */
package billing

import android.app.Activity
import android.os.Looper
import app.ads.DecryptAppender
import app.ads.MediationSdk
import app.billing.ApiClient
import app.billing.BillingReportCallback
import app.billing.BillingRepository
import app.billing.CreateOrderCallback
import app.billing.GameStrategyManager
import app.billing.LoginErrorTask
import app.billing.LoginSuccessTask
import app.billing.RetryingCallback
import app.billing.UnAckOrderCallback
import app.billing.UserSession
import app.util.JsonMapper
import app.util.DeviceIdManager
import app.util.MmkvStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.answerPaid
import com.android.billingclient.api.Purchase
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy
import java.time.Duration
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** SDK config of the tests: one consumable, one non-consumable, one subscription, with their dollar prices. */
const val BILLING_CONFIG = """{"ad_config":{"default_sdk_type":"","admob_application_id":"","is_appKey":"","max_appKey":"",
"max_review_api_key":""},"adjust_config":{"app_token":"","sdk_ad_revenue_01_token":"","sdk_iap_revenue_token":""},
"fb_config":{"facebook_client_token":"","facebook_id":"","facebook_login_protocal_scheme":""},
"gp_config":{"consumableIds":[{"productId":"coins","dollar_price":"0.99"}],"nonConsumableIds":[{"productId":"noads",
"dollar_price":"4.99"}],"subscribeIds":[{"productId":"vip","dollar_price":"9.99"}]},"package_name":"p","sdk_app_id":"a",
"sdk_sign":[],"config_version":140}"""

/** The purchase jobs behind the start's gate: PurchaseManager started with the test config over the Play stand-in
 *  (unpaid; one test answers a flow as paid itself); host callbacks are recorded in [events]. */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    /**
     * Each entry is a callback name with its arguments' toString in parentheses, in call order.
     */
    private val events = mutableListOf<String>()
    private lateinit var activity: Activity
    /**
     * The request is never sent; it only gives the canned responses and calls the request they
     * require.
     */
    private val request = Request.Builder().url("http://localhost/").build()

    /**
     * Builds an HTTP response with the given JSON body and status code, 200 by default.
     */
    private fun answer(json: String, code: Int = 200) = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(code).message("").body(json.toResponseBody()).build()

    /**
     * A Call on the repository's client that is only passed into callbacks and never executed.
     */
    private fun call() = BillingRepository.HTTP_CLIENT.newCall(request)

    /**
     * The product id picks the kind: vip is a subscription, noads non-consumable, anything else
     * consumable. The order id is "o-" plus the token, and the signature is empty.
     */
    private fun purchaseInfo(product: String, token: String) =
        PurchaseInfo(Purchase("""{"productId":"$product","purchaseToken":"$token","orderId":"o-$token"}""", ""), product,
            when (product) { "vip" -> SkuProductType.SUBSCRIPTION; "noads" -> SkuProductType.NON_CONSUMABLE; else -> SkuProductType.CONSUMABLE }, null)

    /** Runs the main looper (and lets background work go on) until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 500 rounds, each one second of looper time plus 10 ms of real sleep for background
        // threads; if the condition never holds, the error shows the events seen.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("not done: $events")
    }

    /** Waits for the [count]th call of [name], and a little longer for any call too many. */
    private fun waitFor(name: String, count: Int = 1): List<String> {
        idleUntil { events.count { it.startsWith(name) } >= count }
        // Five short extra rounds let a surplus event arrive, so the returned list shows it and an
        // equality check catches it.
        repeat(5) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return events.filter { it.startsWith(name) }
    }

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        MmkvStore.init(app)
        MmkvStore.clearAll()
        // cachedGaId is set to null so no gaid is available; several tests depend on this to make
        // order and list requests fail.
        DeviceIdManager::class.java.getDeclaredField("cachedGaId").apply { isAccessible = true }.set(DeviceIdManager, null)
        MmkvStore.clearAll()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediationSdk.mApplication = app
        MediationSdk.activityRef = SoftReference(activity)
        MediationSdk.mEvlaLinSdkListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EvlaLinSdkListener::class.java)) { _, m, a ->
            if (m.name.startsWith("on")) events += m.name + a.orEmpty().joinToString(",", "(", ")")
            if (m.name == "hashCode") 0 else if (m.name == "equals") false else null
        } as EvlaLinSdkListener
        val config = JsonMapper.fromJson(BILLING_CONFIG, SDKConfig::class.java)!!
        MediationSdk::class.java.getDeclaredField("mSdkConfig").apply { isAccessible = true }.set(MediationSdk, config)
        // lastPurchaseTime is reset to 0 so an earlier test's purchase time does not carry over
        // into the repeat-tap check.
        MediationSdk::class.java.getDeclaredField("lastPurchaseTime").apply { isAccessible = true }.set(MediationSdk, 0L)
        // PurchaseManager starts with the config's gp_config products. The success map is then
        // emptied and the looper idled before the events are cleared, so start-up callbacks are
        // not counted.
        PurchaseManager.initConfig(app, config.gp_config)
        PurchaseManager.mSuccessPurchasesMap.clear()
        shadowOf(Looper.getMainLooper()).idle()
        events.clear()
    }

    @Test
    fun purchaseFailsHereAtTheOrderAndARepeatTapIsIgnored() {
        MediationSdk.purchase(activity, "coins")
        // The second tap comes before the first has finished and must add no failure of its own,
        // so exactly one entry is expected.
        MediationSdk.purchase(activity, "coins")
        // the backend order needs a gaid (none here): 220002, the loading dialog is hidden again
        assertEquals(listOf("onPurchaseFail(coins,220002,PLATFORM_ERROR,)"), waitFor("onPurchaseFail"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun subscribeFailsHereAtTheOrder() {
        MediationSdk.subscribe(activity, "vip")
        assertEquals(listOf("onPurchaseFail(vip,220002,PLATFORM_ERROR,)"), waitFor("onPurchaseFail"))
    }

    @Test
    fun orderAnswerLaunchesPlayUnpaidIsCancelledPaidIsAcknowledgedThenVerified() {
        // PurchaseManager.purchase is called directly; its order fails first for lack of a gaid.
        PurchaseManager.purchase(activity, "noads")
        waitFor("onPurchaseFail")
        // A successful order answer with w_order_id w1 is fed in, which launches the Play flow.
        // Play answers unpaid, so the second failure is a user cancel with 140000.
        CreateOrderCallback(request, "noads").onResponse(call(), answer("""{"code":200,"message":"","data":{"w_order_id":"w1"}}"""))
        assertEquals("onPurchaseFail(noads,140000,USER_CANCELED,)", waitFor("onPurchaseFail", 2)[1])
        // Play answers the next flow as paid (only this test does that: the stand-in answers unpaid)
        val manager = PurchaseManager::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(PurchaseManager)
        (manager.javaClass.getDeclaredField("billingClient").apply { isAccessible = true }.get(manager) as BillingClient)
            .answerPaid("noads", PurchaseManager.getProductList().first { it.product == "noads" }.productDetails!!.productType)
        // acknowledged on Play; the verify request cannot be encrypted here (hidden cipher): 130005
        assertEquals("onPurchaseFail(noads,130005,CONSUME_ERROR,)", waitFor("onPurchaseFail", 3)[2])
        // the owned-items query now lists it as bought
        PurchaseManager.reQueryProductDetails()
        waitFor("onPurchasedProductsFetched", 2)
        // The owned non-consumable is seen both by the purchased check and in the purchase list.
        assertTrue(PurchaseManager.isNonConsumablePurchased("noads"))
        assertTrue(PurchaseManager.getPurchaseInfoList().any { it.product == "noads" })
    }

    @Test
    fun productListAndProductTypes() {
        // Product details are queried again and the fetch is awaited before the list is read.
        PurchaseManager.reQueryProductDetails()
        waitFor("onProductsFetched")
        assertEquals(listOf("coins", "noads", "vip"), PurchaseManager.getProductList().map { it.product }.sorted())
        // getProductType maps the consumable to 1, the non-consumable to 2 and the subscription to
        // 3; an unknown id also gives 1.
        assertEquals(listOf(1, 2, 3, 1), listOf("coins", "noads", "vip", "other").map { PurchaseManager.getProductType(it) })
    }

    @Test
    fun verifyAnswerCodes() {
        val results = mutableListOf<String>()
        // Each result is recorded as ok, code and test flag; the records are sorted before
        // comparing, since answers handled on other threads may finish in any order.
        val callback = { ok: Boolean, code: Int, _: String, test: Boolean -> results += "$ok,$code,$test"; Unit }
        RetryingCallback(request, callback).onResponse(call(), answer("""{"code":200,"message":"","data":{"purchase_type":0}}"""))
        RetryingCallback(request, callback).onResponse(call(), answer("""{"code":3003,"message":""}"""))
        RetryingCallback(request, callback).onResponse(call(), answer("""{"code":7,"message":""}"""))
        RetryingCallback(request, callback).onResponse(call(), answer("", 500))
        idleUntil { results.size == 4 }
        // The four answers give three failures, with codes 130004, 130009 and 130010, and one
        // success with code -1 and the test flag set.
        assertEquals(listOf("false,130004,false", "false,130009,false", "false,130010,false", "true,-1,true"), results.sorted())
    }

    @Test
    fun verifiedPurchasesReachTheHostSubscriptionAndPayTotal() {
        val handler = BillingEventHandler()
        // Acknowledging the subscription and consuming the consumable both reach the host as a
        // purchase success.
        handler.onPurchaseAcknowledged(purchaseInfo("vip", "t1"), false, "w2", true)
        handler.onPurchaseConsumed(purchaseInfo("coins", "t2"), false, "w3", true)
        assertEquals(2, events.count { it.startsWith("onPurchaseSuccess") })
        assertTrue(PurchaseManager.isSubscribeValid("vip"))
        // isSubscribeValid holds only for a subscription product; the consumable stays false even
        // after it succeeded.
        assertFalse(PurchaseManager.isSubscribeValid("coins"))
        // The config prices 9.99 and 0.99 add up to a pay total of 10.98.
        assertEquals(10.98f, MediationSdk.getPayTotalDollars(), 0.001f)
        assertEquals(setOf("t1", "t2"), PurchaseManager.mSuccessPurchasesMap.keys)
    }

    @Test
    fun ackPurchaseAndUnAckedOrdersRedeliveredUntilAcked() {
        // Two succeeded purchases are placed in the map: t1 is acknowledged through the public
        // call, t2 through a fed report answer.
        PurchaseManager.mSuccessPurchasesMap["t1"] = purchaseInfo("coins", "t1")
        PurchaseManager.mSuccessPurchasesMap["t2"] = purchaseInfo("coins", "t2")
        MediationSdk.ackPurchase("t1")
        // the ack body cannot be encrypted here (hidden cipher): 500005
        assertEquals(listOf("onAckPurchaseCallBack(false,)"), waitFor("onAckPurchaseCallBack"))
        // A 200 report answer for t2 is passed to the host as acked, with a null message.
        BillingReportCallback(request, "t2").onResponse(call(), answer("""{"code":200,"message":""}"""))
        assertEquals("onAckPurchaseCallBack(true,null)", waitFor("onAckPurchaseCallBack", 2)[1])
        // the list request needs a gaid (none here): the local un-acked purchases still come back
        MediationSdk.getUnAckOrderList()
        // The failed list request still returns the local entry for t2.
        assertTrue(waitFor("onUnAckPurchaseListFetched")[0].contains("purchase_token=t2"))
        UnAckOrderCallback(request).onResponse(call(), answer("""{"code":200,"message":"","trace_id":"",
            "data":[{"purchase_token":"s1","w_product_name":"coins","quantity":1}]}"""))
        val list = waitFor("onUnAckPurchaseListFetched", 2)[1]
        // A 200 list answer adds s1 from the server to the local t2, while t1 stays out of the
        // list.
        assertTrue(list.contains("purchase_token=s1") && list.contains("purchase_token=t2") && !list.contains("t1"))
    }

    @Test
    fun gameConfigFromTheStoredStrategyList() {
        // The stored strategy list holds one scene, level, split 50/50 between s1 and s2.
        MmkvStore.putString(GameStrategyManager.KEY_STRATEGY_CONFIG_JSON, """[{"channels":[],"country":[],"scene_name":"level",
            "strategy":[{"rate":50,"strategy_id":"s1"},{"rate":50,"strategy_id":"s2"}],"user_type":""}]""")
        // the user's split is cached for the scene (a fresh split hashes with a hidden algorithm)
        MmkvStore.putString(DecryptAppender.decryptAppend("", "", StringBuilder(), "level"), "s2")
        // requestGameConfig applies the stored list and reports s2 for level to the host, and
        // mGameStrategy keeps it.
        MediationSdk.requestGameConfig()
        assertTrue(waitFor("onGameStrategyUpdate")[0].startsWith("onGameStrategyUpdate(true,{level=GameStrategy("))
        assertEquals("s2", GameStrategyManager.mGameStrategy["level"]?.strategy_id)
    }

    // Each strategy request runs its fetch (it fails here: hidden address) and applies the stored list, also later.
    @Test
    fun gameStrategyRequestRunsAgainLater() {
        // The requesting flag is cleared first so the first request does not find it already set.
        GameStrategyManager.setRequesting(false)
        GameStrategyManager.requestAllGameStrategy("n")
        waitFor("onGameStrategyUpdate")
        GameStrategyManager.requestAllGameStrategy("n")
        // The second request must bring a second update, not be skipped.
        assertEquals(2, waitFor("onGameStrategyUpdate", 2).size)
    }

    @Test
    fun loginFailsHereOnceAfterItsRetriesAndItsAnswersReachTheHost() {
        // the country code asks for a system service by a hidden name: each try fails, the host hears it once
        UserSession.login()
        // Waits for the first login report, then runs ten more looper seconds so any late retry
        // could still report; the host must have heard exactly one failure.
        waitFor("onSdkLogin")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, events.count { it.startsWith("onSdkLogin(false,null,") })
        val adapter = ApiClient.moshi.adapter(UserLoginApiResponse::class.java)
        // The success and error tasks are run directly with parsed answers. The first recorded
        // event, the earlier failure, is dropped before comparing, leaving the data-only success
        // and the message-only failure.
        LoginSuccessTask(adapter.fromJson("""{"code":200,"message":"","data":{"uuid":"u1","reg_ts":1}}""")!!).execute()
        LoginErrorTask(adapter.fromJson("""{"code":500,"message":"bad"}""")!!).execute()
        assertEquals(listOf("onSdkLogin(true,LoginResponse(uuid=u1, reg_ts=1),null)", "onSdkLogin(false,null,bad)"), events.drop(1))
    }
}
