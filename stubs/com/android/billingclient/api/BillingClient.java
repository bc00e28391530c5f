// Stand-in for Google Play Billing (stubs/): the client; keeps the account's products and purchases in its own state and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3,
            ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8,
            NETWORK_ERROR = 12, FEATURE_NOT_SUPPORTED = -2;
    }
    public interface ProductType { String INAPP = "inapp"; String SUBS = "subs"; }
    public interface FeatureType { String PRODUCT_DETAILS = "fff"; }

    /** Purchases the account owns (token -> purchase, with its product type), not yet consumed. */
    static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    static final Map<String, String> OWNED_TYPES = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    /**
     * The stub ignores the context.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

    /**
     * The stub answers OK on the next main-loop turn without binding any service; the real client
     * connects to the Play Store app first.
     */
    public void startConnection(BillingClientStateListener l) {
        connected = true;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() { connected = false; }

    public BillingResult isFeatureSupported(String feature) {
        return result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * Every requested id gets a details object with no offers, even an id the app never set up;
     * the real client returns only configured products.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.id, p.type));
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        // Nothing is paid here: every launched flow comes back cancelled.
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, Purchase> e : OWNED.entrySet())
            if (params.type.equals(OWNED_TYPES.get(e.getKey()))) list.add(e.getValue());
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean owned = OWNED.remove(params.token) != null;
        OWNED_TYPES.remove(params.token);
        main.post(() -> l.onConsumeResponse(result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase p = OWNED.get(params.token);
        if (p != null) p.acknowledged = true;
        main.post(() -> l.onAcknowledgePurchaseResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }
}
