/*
 * Wraps the Play BillingClient. The setters fill the product id lists, and connect starts the
 * connection through BillingSetupListener. A details query caches each ProductDetails in
 * productDetailsMap, reports the products, then queries the owned purchases of that type. purchase
 * creates a backend order on the IO scope before startPurchase launches the Play flow. New
 * purchases from Play, and owned ones not yet acknowledged, go through deliver. deliver finds or
 * creates the order id, and processPurchase consumes or acknowledges before the backend verifies.
 * Most listener calls are posted to the main thread through uiHandler.
 */
package billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.ads.MediationSdk
import StringCrypt.StringDecryptor
import app.util.Logger2
import app.util.MmkvStore
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.enums.SupportState
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Google Play Billing for the SDK: connects, fetches product details and owned purchases, creates the backend order
// and launches the purchase or subscription, consumes or acknowledges what was bought, then has the backend verify it.
class BillingManager(application: Application) : PurchasesUpdatedListener {
    /**
     * This manager is the client's PurchasesUpdatedListener, so every purchase result from Play
     * arrives in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Order creation and verification run in this IO scope, never on the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Filled only by queryProductDetails. startPurchase cannot launch a product missing here, and
     * processPurchase then finds no price for it.
     */
    private val productDetailsMap = HashMap<String, ProductDetails>()
    /**
     * These three lists decide each product's type in skuTypeOf. An id found in none of them
     * counts as CONSUMABLE.
     */
    private var consumableIds = arrayListOf<String>()
    private var nonConsumableIds = arrayListOf<String>()
    private var subscriptionIds = arrayListOf<String>()
    private var logging = false
    /**
     * Counts reconnect attempts and limits them.
     */
    private var reconnects = 0
    var isConnected = false
    /**
     * Only setBillingEventListener assigns it. Every report is skipped while it is null.
     */
    var callback: BillingCallbackBase? = null
        private set

    /**
     * Each setter replaces the list with the caller's own list and returns this, so the calls can
     * be chained before connect.
     */
    fun setConsumableIds(ids: ArrayList<String>) = apply { consumableIds = ids }

    fun setNonConsumableIds(ids: ArrayList<String>) = apply { nonConsumableIds = ids }

    fun setSubscriptionIds(ids: ArrayList<String>) = apply { subscriptionIds = ids }

    fun enableLogging() = apply { logging = true }

    fun setBillingEventListener(listener: BillingCallbackBase) {
        callback = listener
    }

    fun connect() = apply {
        // Consumable and non-consumable ids are joined into one new list of in-app ids.
        // Subscriptions are passed separately.
        billingClient.startConnection(BillingSetupListener(this, ArrayList(consumableIds + nonConsumableIds), subscriptionIds))
    }

    // Tries the connection again, up to 3 times, 1 s, 2 s and 3 s later
    fun reconnect() {
        // The counter is raised before the check. Calls one to three wait 1000, 2000 and 3000 ms
        // and then run connect on the main thread. The fourth and later calls only raise the
        // counter.
        if (++reconnects <= 3) uiHandler.postDelayed({ connect() }, reconnects * 1000L)
    }

    fun log(msg: String) {
        if (logging) Logger2.log(msg)
    }

    fun findUiHandler() = uiHandler

    /**
     * Any response code other than OK, including a disconnected client, counts as NOT_SUPPORTED.
     */
    fun isSupportProductDetail(): SupportState =
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode == BillingResponseCode.OK)
            SupportState.SUPPORTED else SupportState.NOT_SUPPORTED

    // Fetches the details of the products of one Play type, then the owned purchases of that type
    fun queryProductDetails(type: String, ids: List<String>) {
        // All ids in one query share the same Play product type.
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            if (result.responseCode != BillingResponseCode.OK) {
                // A failed query is reported as BILLING_ERROR, with the code Play's answer maps
                // to, and owned purchases are not queried.
                uiHandler.post { callback?.onBillingError(this, toBillingResponse(result, ErrorType.BILLING_ERROR)) }
                return@queryProductDetailsAsync
            }
            // Entries are keyed by product id, so a later query replaces the older details.
            list.forEach { productDetailsMap[it.productId] = it }
            val infos = list.map { toProductInfo(it) }.toMutableList()
            uiHandler.post { callback?.onProductsFetched(type, infos) }
            // Owned purchases are queried only after the details, so toPurchaseInfo can attach
            // cached details.
            queryPurchases(type)
        }
    }

    // Fetches the product details again: the setup listener queries them once (re)connected
    fun reQueryProductDetails() {
        connect()
    }

    // Owned purchases go to the listener; the ones never consumed or acknowledged are delivered again
    private fun queryPurchases(type: String) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
            if (result.responseCode != BillingResponseCode.OK) return@queryPurchasesAsync
            val infos = purchases.map { toPurchaseInfo(it) }.toMutableList()
            // Every type other than SUBS is reported as INAPP.
            val productType = if (type == BillingClient.ProductType.SUBS) ProductType.SUBS else ProductType.INAPP
            uiHandler.post { callback?.onPurchasedProductsFetched(productType, infos) }
            // Pending purchases and acknowledged ones are skipped. COMBINED makes deliver treat
            // these as not new.
            infos.filter { !it.isAcknowledged && it.purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { deliver(it, ProductType.COMBINED) }
        }
    }

    // The backend order is created first; its answer launches the Play flow (startPurchase)
    fun purchase(activity: Activity, productId: String) {
        // Offer index 0 is passed to createOrderCoroutine, so the first subscription offer is
        // used.
        scope.launch { createOrderCoroutine(productId, this@BillingManager, activity, 0) }
    }

    /**
     * A subscription goes through the same backend order path as a one-time purchase.
     */
    fun subscribe(activity: Activity, productId: String) = purchase(activity, productId)

    fun startPurchase(activity: Activity, productId: String, offerIndex: Int) {
        val details = productDetailsMap[productId]
        if (details == null) {
            // Unlike query failures, this error is reported on the caller's thread rather than
            // posted.
            callback?.onBillingError(this, BillingResponse(ErrorType.PRODUCT_NOT_EXIST,
                BillingCode.getMessageByCode(BillingCode.CODE_PRODUCT_NOT_EXIST), BillingCode.CODE_PRODUCT_NOT_EXIST))
            return
        }
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // A token is set only when the product has a subscription offer at offerIndex. An
        // out-of-range index sets none.
        details.subscriptionOfferDetails?.getOrNull(offerIndex)?.let { params.setOfferToken(it.offerToken) }
        val result = billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
        // Only a failed launch is reported here. The purchase itself comes back through
        // onPurchasesUpdated.
        if (result.responseCode != BillingResponseCode.OK) callback?.onBillingError(this, toBillingResponse(result, null))
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // An OK answer with a null list is still an error. Its OK code falls to the default
        // mapping, giving ERROR and CODE_ERROR.
        if (result.responseCode != BillingResponseCode.OK || purchases == null) {
            uiHandler.post { callback?.onBillingError(this, toBillingResponse(result, null)) }
            return
        }
        val infos = purchases.map { toPurchaseInfo(it) }.toMutableList()
        // The listener gets every purchase directly on Play's callback thread, including pending
        // ones.
        callback?.onProductsPurchased(infos)
        // Only PURCHASED entries are delivered. Subscriptions are marked SUBS and everything else
        // INAPP.
        infos.filter { it.purchase.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach {
            deliver(it, if (it.skuProductType == SkuProductType.SUBSCRIPTION) ProductType.SUBS else ProductType.INAPP)
        }
    }

    // A purchase goes on with the backend order created for its product, or with a new one
    private fun deliver(purchaseInfo: PurchaseInfo, productType: ProductType) {
        // the order id CreateOrderCallback stored under this product (same hidden prefix)
        val wOrderId = MmkvStore.getString(StringDecryptor.decrypt("", "") + purchaseInfo.product, "")
        // A blank stored id starts a new backend order through createOrderForPurchase. Otherwise
        // the purchase goes on with the stored id. isNewPurchase is true for INAPP or SUBS from
        // onPurchasesUpdated, and false for COMBINED from queryPurchases.
        if (wOrderId.isBlank()) scope.launch { createOrderForPurchase(purchaseInfo, productType, this@BillingManager) }
        else processPurchase(purchaseInfo, wOrderId, productType != ProductType.COMBINED)
    }

    // Consumes (consumable) or acknowledges the purchase on Play, then has the backend verify it
    fun processPurchase(purchaseInfo: PurchaseInfo, wOrderId: String, isNewPurchase: Boolean) {
        // All three branches below end here. Backend verification starts only if Play answered OK
        // and MediationSdk has a config.
        val onDone = { result: BillingResult ->
            val sdkConfig = MediationSdk.getSdkConfig()
            if (result.responseCode == BillingResponseCode.OK && sdkConfig != null) {
                val details = productDetailsMap[purchaseInfo.product]
                val phase = details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
                // The price comes from the one-time offer, or else from the first pricing phase of
                // the first subscription offer, or else is 0. For example, 1990000 micros becomes
                // 1.99 after the division below.
                val micros = details?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: phase?.priceAmountMicros ?: 0L
                val currency = details?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: phase?.priceCurrencyCode ?: ""
                // order type, dollar price, price, currency and order id, in the slots checkBillingDataCoroutine fills
                scope.launch {
                    // The dollar price may be null when PurchaseManager.mPriceHashMap has no
                    // entry. Without cached details, a ProductInfo is built from the id and type.
                    checkBillingDataCoroutine(purchaseInfo, sdkConfig, PurchaseManager.getProductType(purchaseInfo.product),
                        PurchaseManager.mPriceHashMap[purchaseInfo.product], micros / 1E06, currency, wOrderId,
                        purchaseInfo.productInfo ?: ProductInfo(purchaseInfo.product, purchaseInfo.skuProductType), this@BillingManager, isNewPurchase)
                }
            } else {
                // Any failure is reported as CONSUME_ERROR, even a failed acknowledge. With an OK
                // result but no SDK config, the mapped code is CODE_ERROR.
                uiHandler.post { callback?.onBillingError(this, toBillingResponse(result, ErrorType.CONSUME_ERROR)) }
            }
        }
        val token = purchaseInfo.purchaseToken
        when {
            // Consumables are consumed every time, whatever their acknowledged flag. Other
            // purchases are acknowledged once. Already-acknowledged ones go straight to
            // verification with a built OK result.
            purchaseInfo.skuProductType == SkuProductType.CONSUMABLE ->
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { r, _ -> onDone(r) }
            !purchaseInfo.isAcknowledged ->
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()) { onDone(it) }
            else -> onDone(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build())
        }
    }

    fun release() {
        // The flag is cleared before the client's connection is ended.
        isConnected = false
        billingClient.endConnection()
    }

    /**
     * Subscriptions are checked first, so an id in both lists counts as SUBSCRIPTION.
     */
    private fun skuTypeOf(productId: String) = when (productId) {
        in subscriptionIds -> SkuProductType.SUBSCRIPTION
        in nonConsumableIds -> SkuProductType.NON_CONSUMABLE
        else -> SkuProductType.CONSUMABLE
    }

    private fun toProductInfo(details: ProductDetails) = ProductInfo(details.productId, skuTypeOf(details.productId), details)

    private fun toPurchaseInfo(purchase: Purchase): PurchaseInfo {
        // Only the first product of a purchase is used to classify it and look up its details.
        val product = purchase.products[0]
        // productInfo stays null while the product's details are not cached.
        return PurchaseInfo(purchase, product, skuTypeOf(product), productDetailsMap[product]?.let { toProductInfo(it) })
    }

    // Play's answer code as the SDK's error kind and BillingCode
    private fun toBillingResponse(result: BillingResult, errorType: ErrorType?): BillingResponse {
        // Codes not listed here, OK among them, map to ERROR and CODE_ERROR.
        val (type, code) = when (result.responseCode) {
            BillingResponseCode.SERVICE_DISCONNECTED -> ErrorType.CLIENT_DISCONNECTED to BillingCode.CODE_CLIENT_DISCONNECTED
            BillingResponseCode.USER_CANCELED -> ErrorType.USER_CANCELED to BillingCode.CODE_USER_CANCELED
            BillingResponseCode.SERVICE_UNAVAILABLE -> ErrorType.SERVICE_UNAVAILABLE to BillingCode.CODE_SERVICE_UNAVAILABLE
            BillingResponseCode.BILLING_UNAVAILABLE -> ErrorType.BILLING_UNAVAILABLE to BillingCode.CODE_BILLING_UNAVAILABLE
            BillingResponseCode.ITEM_UNAVAILABLE -> ErrorType.ITEM_UNAVAILABLE to BillingCode.CODE_ITEM_UNAVAILABLE
            BillingResponseCode.DEVELOPER_ERROR -> ErrorType.DEVELOPER_ERROR to BillingCode.CODE_DEVELOPER_ERROR
            BillingResponseCode.ITEM_ALREADY_OWNED -> ErrorType.ITEM_ALREADY_OWNED to BillingCode.CODE_ITEM_ALREADY_OWNED
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> ErrorType.FEATURE_NOT_SUPPORTED to BillingCode.CODE_FEATURE_NOT_SUPPORTED
            BillingResponseCode.NETWORK_ERROR -> ErrorType.NETWORK_ERROR to BillingCode.CODE_NETWORK_ERROR
            else -> ErrorType.ERROR to BillingCode.CODE_ERROR
        }
        // Play's debug message is kept when present. An empty one is replaced by the code's
        // standard message.
        val message = result.debugMessage.ifEmpty { BillingCode.getMessageByCode(code) }
        // An explicit errorType replaces the mapped type, but the code always comes from the
        // mapping.
        return BillingResponse(errorType ?: type, message, code)
    }
}
