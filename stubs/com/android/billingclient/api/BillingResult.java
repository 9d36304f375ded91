// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    public BillingResult(int responseCode) { this.responseCode = responseCode; }
    public int getResponseCode() { return responseCode; }
    @Override public String toString() { return "BillingResult{" + responseCode + "}"; }
}
