// Stand-in for Google Play Billing (stubs/): one purchase, read from its JSON as Play sends it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps bad JSON in IllegalArgumentException; Play Billing throws JSONException.
 */
public class Purchase {
    public interface PurchaseState { int UNSPECIFIED_STATE = 0; int PURCHASED = 1; int PENDING = 2; }

    private final String json;
    private final String signature;
    private final JSONObject data;
    boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) {
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        try {
            this.data = new JSONObject(jsonPurchaseInfo);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        this.acknowledged = data.optBoolean("acknowledged", true);
    }

    public String getOriginalJson() { return json; }
    public String getSignature() { return signature; }
    public String getOrderId() { return data.optString("orderId", null); }
    public String getPurchaseToken() { return data.optString("purchaseToken"); }
    /**
     * Reads only productId, unlike Play Billing, which also reads a productIds array.
     */
    public List<String> getProducts() { return Collections.singletonList(data.optString("productId")); }
    public int getQuantity() { return data.optInt("quantity", 1); }
    public boolean isAcknowledged() { return acknowledged; }
    public int getPurchaseState() { return data.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }
}
