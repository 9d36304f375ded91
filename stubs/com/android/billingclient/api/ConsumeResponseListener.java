// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener { void onConsumeResponse(BillingResult result, String purchaseToken); }
