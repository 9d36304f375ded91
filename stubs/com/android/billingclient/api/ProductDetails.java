// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
package com.android.billingclient.api;

public class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        /**
         * Every product shows this fixed price; the real one comes from Play.
         */
        public String getFormattedPrice() { return "1,100"; }
    }
    private final String productId;
    ProductDetails(String productId) { this.productId = productId; }
    public String getProductId() { return productId; }
    public String getTitle() { return productId; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return new OneTimePurchaseOfferDetails(); }
}
