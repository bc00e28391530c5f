// Stand-in for Google Play Billing (stubs/): what a purchase flow buys (product details, offer token for a subscription).
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> details;

    private BillingFlowParams(List<ProductDetailsParams> details) { this.details = details; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list;
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> l) { list = l; return this; }
        /**
         * The stub builds even with a null or empty list; the real builder rejects missing product
         * details with an exception.
         */
        public BillingFlowParams build() { return new BillingFlowParams(list); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails details;
        final String offerToken;

        private ProductDetailsParams(ProductDetails details, String offerToken) { this.details = details; this.offerToken = offerToken; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails details;
            private String offerToken;
            public Builder setProductDetails(ProductDetails d) { details = d; return this; }
            public Builder setOfferToken(String t) { offerToken = t; return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(details, offerToken); }
        }
    }
}
