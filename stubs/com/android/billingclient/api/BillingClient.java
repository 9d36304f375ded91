// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve: only the members the app calls.
// The stand-in store answers unpaid: it owns no purchases and a purchase flow ends as cancelled by the user.
// Only a test's own call (setTestPurchase) puts a purchase in place; the next purchase flow then returns it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode { public static final int OK = 0, USER_CANCELED = 1; }

    private static Purchase testPurchase;
    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private final List<String> consumed = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    /** For tests only: the purchase the next purchase flow returns (null: none). */
    public static void setTestPurchase(Purchase purchase) { testPurchase = purchase; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    /**
     * Answers OK at once on the caller's thread, unlike the real client, which binds to the Play
     * service and answers later.
     */
    public void startConnection(BillingClientStateListener l) { ready = true; l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)); }
    public boolean isReady() { return ready; }
    public void endConnection() { ready = false; }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.productId));
        l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase p = testPurchase;
        testPurchase = null;
        List<Purchase> list = new ArrayList<>();
        if (p != null) list.add(p);
        BillingResult r = new BillingResult(p == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        // The real flow returns OK when its screen opens and reports the outcome later; here the
        // listener hears it before the return.
        if (listener != null) listener.onPurchasesUpdated(r, p == null ? null : list);
        return r;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean again = consumed.contains(params.purchaseToken);
        consumed.add(params.purchaseToken);
        l.onConsumeResponse(new BillingResult(again ? 8 : BillingResponseCode.OK), params.purchaseToken);
    }
}
