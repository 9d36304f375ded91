// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;
    private QueryProductDetailsParams(List<Product> products) { this.products = products; }
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private List<Product> products;
        public Builder setProductList(List<Product> list) { products = list; return this; }
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(products); }
    }
    public static final class Product {
        final String productId;
        private Product(String id) { productId = id; }
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            private String id;
            public Builder setProductId(String productId) { id = productId; return this; }
            /**
             * The type is dropped; the real builder keeps it for the query.
             */
            public Builder setProductType(String type) { return this; }
            public Product build() { return new Product(id); }
        }
    }
}
