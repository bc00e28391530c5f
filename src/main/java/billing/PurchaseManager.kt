/*
 * Keeps Google Play billing state in one singleton. initConfig turns a GpConfig into consumable,
 * non-consumable and subscription id lists plus a price map, then builds the BillingManager client
 * and attaches a BillingEventHandler. purchase and subscribe start flows through that client only
 * after a successful init; otherwise they report CODE_CLIENT_NOT_READY to the SDK listener. The
 * purchased lists, fetched products and success map are internal so other billing code can update
 * them; in this object they are only read, cleared or removed from. trackBillingRevenue reports a
 * completed purchase's revenue and adds its configured dollar price to a persisted running total.
 */
package billing

import StringCrypt.StringDecryptor
import app.ads.DecryptAppender
import app.ads.MediationSdk
import app.billing.AdStrategyManager
import app.util.AppLogger
import app.util.AnalyticsTracker
import app.util.MmkvStore
import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.evlaLin.mediation.sdk.FoolTools
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.GpConfig
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.enums.SupportState
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import java.util.concurrent.ConcurrentHashMap

object PurchaseManager {
    /**
     * Set only at the end of a successful initConfig. It guards every use of the lateinit
     * billingClient, which stays unassigned until then.
     */
    private var initialized = false
    internal var currentProductId: String? = null
    private lateinit var billingClient: BillingManager
    internal val nonConsumePurchasedInfoList = arrayListOf<PurchaseInfo>()
    internal val subPurchasedInfoList = arrayListOf<PurchaseInfo>()
    internal val fetchedProductInfoList = arrayListOf<ProductInfo>()
    /**
     * Maps product id to its configured dollar price string. The three groups share one map, so an
     * id listed twice keeps the price of whichever group is read last.
     */
    val mPriceHashMap = HashMap<String, String>()
    /**
     * Holds two flags, keyed by decrypted strings. One marks an empty one-time group and the other
     * an empty subscription group; reQueryProductDetails clears and recomputes both.
     */
    internal val emptyListFlags = hashMapOf<String, Boolean>()
    /**
     * Keyed by third-party order id. An entry stays here until acknowledgePurchase removes it.
     */
    val mSuccessPurchasesMap = ConcurrentHashMap<String, PurchaseInfo>()

    fun acknowledgePurchase(thirdOrderId: String) {
        mSuccessPurchasesMap.remove(thirdOrderId)
    }

    fun getProductList(): List<ProductInfo> {
        // Returns the live list rather than a copy, so a later reQueryProductDetails clear empties
        // what callers already hold.
        return fetchedProductInfoList
    }

    /**
     * Uses the same codes as trackBillingRevenue: 1 consumable, 2 anything else, 3 subscription.
     * An id missing from the fetched products also gives 1.
     */
    fun getProductType(productId: String): Int {
        val productInfo = fetchedProductInfoList.firstOrNull {
            it.product == productId
        }
        return when (productInfo?.skuProductType) {
            null, SkuProductType.CONSUMABLE -> 1
            SkuProductType.SUBSCRIPTION -> 3
            else -> 2
        }
    }

    /**
     * Builds a fresh list each call, with non-consumables first and then subscriptions. Changing
     * the result leaves the source lists untouched.
     */
    fun getPurchaseInfoList(): MutableList<PurchaseInfo> {
        val purchaseInfoList = mutableListOf<PurchaseInfo>()
        if (nonConsumePurchasedInfoList.isNotEmpty()) {
            purchaseInfoList.addAll(nonConsumePurchasedInfoList)
        }
        if (subPurchasedInfoList.isNotEmpty()) {
            purchaseInfoList.addAll(subPurchasedInfoList)
        }
        return purchaseInfoList
    }

    fun getUnAcknowledgePurchaseList(): List<PurchaseInfo> {
        // toList takes a snapshot, so later removals by acknowledgePurchase don't change the
        // returned list.
        return mSuccessPurchasesMap.values.toList()
    }

    /**
     * Initialize billing configuration and connect to Google Play
     */
    fun initConfig(application: Application, config: GpConfig?) {
        // A null config only logs and returns. Because this runs before the initialized check, a
        // later call with a real config can still initialize.
        if (config == null) {
            AppLogger.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            return
        }
        if (initialized) return
        val sdkConfig = MediationSdk.getSdkConfig()
        // TextUtils.isEmpty is also true when getSdkConfig returns null, so a missing SDK config
        // throws as well.
        if (TextUtils.isEmpty(sdkConfig?.sdk_app_id)) {
            AppLogger.logE(StringDecryptor.decrypt("", ""))
            throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
        }

        val consumables = arrayListOf<String>()
        config.consumableIds?.forEach { productBean ->
            mPriceHashMap[productBean.productId] = productBean.dollar_price.trim()
            consumables.add(productBean.productId.trim())
        }
        val nonConsumables = arrayListOf<String>()
        config.nonConsumableIds?.forEach { productBean ->
            mPriceHashMap[productBean.productId] = productBean.dollar_price.trim()
            nonConsumables.add(productBean.productId.trim())
        }
        if (consumables.isEmpty() && nonConsumables.isEmpty()) {
            emptyListFlags[StringDecryptor.decrypt("", "")] = true
        }

        val subscriptions = arrayListOf<String>()
        config.subscribeIds?.forEach { productBean ->
            mPriceHashMap[productBean.productId] = productBean.dollar_price.trim()
            subscriptions.add(productBean.productId.trim())
        }
        if (subscriptions.isEmpty()) {
            emptyListFlags[StringDecryptor.decrypt("", "")] = true
        }
        // Returns without setting initialized when all three groups are empty. purchase and
        // subscribe then keep failing with client-not-ready, and a later initConfig call may
        // retry.
        if (nonConsumables.isEmpty() && subscriptions.isEmpty() && consumables.isEmpty()) {
            AppLogger.logE(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            return
        }
        // The builder receives trimmed ids. connect runs before the listener is attached on the
        // next line.
        billingClient = BillingManager(application)
            .setConsumableIds(consumables)
            .setNonConsumableIds(nonConsumables)
            .setSubscriptionIds(subscriptions)
            .enableLogging()
            .connect()
        billingClient.setBillingEventListener(BillingEventHandler())
        initialized = true
    }

    fun isNonConsumablePurchased(key: String): Boolean {
        // Reads a flag persisted in MmkvStore, defaulting to false. The key is derived from the
        // product id the same way as in setNonConsumablePurchased, so the two stay in step.
        return MmkvStore.getBoolean(DecryptAppender.decryptAppend("", "", StringBuilder(), key), false)
    }

    internal fun setNonConsumablePurchased(productId: String) {
        MmkvStore.putBoolean(DecryptAppender.decryptAppend("", "", StringBuilder(), productId), true)
    }

    /**
     * Valid here means only that subPurchasedInfoList holds an entry with this product id. An
     * empty list gives false at once.
     */
    fun isSubscribeValid(productId: String): Boolean {
        if (subPurchasedInfoList.isEmpty()) {
            return false
        }
        for (purchaseInfo in subPurchasedInfoList) {
            if (productId == purchaseInfo.product) {
                return true
            }
        }
        return false
    }

    fun isSupportProductDetail(): Boolean {
        var isSupported = false
        // Gives false before initialization instead of touching the unassigned client.
        if (initialized) {
            val state = billingClient.isSupportProductDetail()
            isSupported = state == SupportState.SUPPORTED
        }
        return isSupported
    }

    fun onDestroy() {
        if (initialized) {
            billingClient.release()
        }
    }

    fun purchase(
        activity: Activity,
        productId: String,
    ) {
        if (initialized) {
            // Recorded before the flow starts, so the purchase result can be tied to this product.
            currentProductId = productId
            billingClient.purchase(activity, productId)
            // Runs after the purchase request has been handed to billingClient.
            verifyCheckSign()
        } else {
            // When not initialized, the loading dialog is hidden and the failure goes through the
            // SDK listener. A null listener means nothing is reported.
            MediationSdk.hideLoadingDialog()
            MediationSdk.mEvlaLinSdkListener?.onPurchaseFail(productId, BillingCode.CODE_CLIENT_NOT_READY, ErrorType.CLIENT_NOT_READY.toString(), BillingCode.getMessageByCode(BillingCode.CODE_CLIENT_NOT_READY))
        }
    }


    /**
     * Rebuilds the id lists and flags from MediationSdk's current gp_config instead of a passed
     * config. It needs initConfig to have assigned billingClient, since there is no initialized
     * check here.
     */
    fun reQueryProductDetails() {
        fetchedProductInfoList.clear();
        emptyListFlags.clear()
        val gpConfig = MediationSdk.getSdkConfig()?.gp_config
        val consumables = arrayListOf<String>()
        gpConfig?.consumableIds?.forEach { productBean ->
            mPriceHashMap[productBean.productId] = productBean.dollar_price.trim()
            consumables.add(productBean.productId.trim())
        }
        val nonConsumables = arrayListOf<String>()
        gpConfig?.nonConsumableIds?.forEach { productBean ->
            mPriceHashMap[productBean.productId] = productBean.dollar_price.trim()
            nonConsumables.add(productBean.productId.trim())
        }
        if (consumables.isEmpty() && nonConsumables.isEmpty()) {
            emptyListFlags[StringDecryptor.decrypt("", "")] = true
        }

        val subscriptions = arrayListOf<String>()
        gpConfig?.subscribeIds?.forEach { productBean ->
            mPriceHashMap[productBean.productId] = productBean.dollar_price.trim()
            subscriptions.add(productBean.productId.trim())
        }
        if (subscriptions.isEmpty()) {
            emptyListFlags[StringDecryptor.decrypt("", "")] = true
        }

        billingClient.reQueryProductDetails()
    }

    fun setCurrentProductId(productId: String) {
        currentProductId = productId
    }

    fun subscribe(
        activity: Activity,
        productId: String,
    ) {

        if (initialized) {
            // Same ordering as purchase, but the flow goes through billingClient.subscribe.
            currentProductId = productId
            billingClient.subscribe(activity, productId)
            verifyCheckSign()
        } else {
            MediationSdk.hideLoadingDialog()
            MediationSdk.mEvlaLinSdkListener?.onPurchaseFail(productId, BillingCode.CODE_CLIENT_NOT_READY, ErrorType.CLIENT_NOT_READY.toString(), BillingCode.getMessageByCode(BillingCode.CODE_CLIENT_NOT_READY))
        }
    }

    fun verifyCheckSign() {
        val checkSignList = MediationSdk.checkSignList
        // A null checkSignList skips the check entirely. A non-null list passes as soon as any
        // trimmed entry satisfies FoolTools.isYou; otherwise IllegalArgumentException is thrown to
        // the purchase or subscribe caller.
        if (checkSignList != null) {
            var matched = false
            for (s in checkSignList) {
                if (FoolTools.isYou(MediationSdk.mApplication,
                        s.trim()
                    )) {
                    matched = true
                    break
                }
            }
            if (!matched) {
                throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
            } else {
                AppLogger.log(StringDecryptor.decrypt("", ""))
            }
        }
    }

    // Reports the purchase revenue to the tracker and, when a revenue token is configured, to Adjust
    internal fun trackBillingRevenue(purchaseInfo: PurchaseInfo, purchaseToken: String) {
        val priceMicros: Long?
        val currencyCode: String?
        val productType: Int
        if (purchaseInfo.skuProductType == SkuProductType.SUBSCRIPTION) {
            // Subscriptions price from the first pricing phase of the first offer. One-time
            // products use oneTimePurchaseOfferDetails instead.
            val pricingPhase = purchaseInfo.productInfo?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
            priceMicros = pricingPhase?.priceAmountMicros
            currencyCode = pricingPhase?.priceCurrencyCode
            productType = 3
        } else {
            val offerDetails = purchaseInfo.productInfo?.oneTimePurchaseOfferDetails
            priceMicros = offerDetails?.priceAmountMicros
            currencyCode = offerDetails?.priceCurrencyCode
            productType = if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) 1 else 2
        }
        // Converts micros to currency units, for example 1990000 micros gives 1.99, which is sent
        // to the tracker as 1990.0. A missing price counts as 0.0.
        val price = if (priceMicros != null) priceMicros / 1E06 else 0.0
        AnalyticsTracker.trackBillingPurchaseRevenue(
            purchaseInfo.orderId,
            purchaseInfo.product,
            (purchaseInfo.productInfo?.name ?: purchaseInfo.product)!!,
            productType,
            price * 1000,
            currencyCode ?: StringDecryptor.decrypt("", ""),
            purchaseToken
        )
        val revenueToken = MediationSdk.getSdkConfig()?.adjust_config?.sdk_iap_revenue_token?.trim()
        if (!TextUtils.isEmpty(revenueToken)) {
            val adjustEvent = AdjustEvent(revenueToken)
            adjustEvent.setRevenue(price, currencyCode ?: StringDecryptor.decrypt("", ""))
            Adjust.trackEvent(adjustEvent)
        }
        // Adds the configured dollar price to the pay total that MediationSdk.getPayTotalDollars reads (same hidden key)
        val dollarPrice = mPriceHashMap[purchaseInfo.product] ?: ""
        // An unparseable or missing dollar price adds 0. For example, a total of 4.5 plus "0.99"
        // stores 5.49.
        MmkvStore.putFloat(StringDecryptor.decrypt("", ""), MediationSdk.getPayTotalDollars() + (dollarPrice.toFloatOrNull() ?: 0f))
        AdStrategyManager.checkPurchaseAdjustEvent(dollarPrice)
    }
}
