// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson, purchaseToken, orderId;
    /**
     * Token and order id are not parsed from the JSON, unlike the real class.
     */
    public Purchase(String originalJson, String purchaseToken, String orderId) { this.originalJson = originalJson; this.purchaseToken = purchaseToken; this.orderId = orderId; }
    public String getOriginalJson() { return originalJson; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return orderId; }
}
