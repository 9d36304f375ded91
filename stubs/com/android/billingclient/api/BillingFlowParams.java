// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        /**
         * The list is dropped; the real builder keeps it for the flow.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { return this; }
        public BillingFlowParams build() { return new BillingFlowParams(); }
    }
    public static final class ProductDetailsParams {
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            public Builder setProductDetails(ProductDetails d) { return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(); }
        }
    }
}
