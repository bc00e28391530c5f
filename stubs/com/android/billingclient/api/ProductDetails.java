// Stand-in for Google Play Billing (stubs/): the details of one product (id, type; no offers or prices known here).
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String id;
    private final String type;

    ProductDetails(String id, String type) { this.id = id; this.type = type; }

    public String getProductId() { return id; }
    public String getProductType() { return type; }
    /**
     * The stub gives the product id; the real method gives the product's display name.
     */
    public String getName() { return id; }
    /**
     * Always null here, whereas a real one-time product carries its offer.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return null; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return null; }

    public static final class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() { return 0; }
        public String getPriceCurrencyCode() { return ""; }
    }

    public static final class SubscriptionOfferDetails {
        public String getOfferToken() { return ""; }
        public PricingPhases getPricingPhases() { return null; }
    }

    public static final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() { return null; }
    }

    public static final class PricingPhase {
        public long getPriceAmountMicros() { return 0; }
        public String getPriceCurrencyCode() { return ""; }
    }
}
