/*
 * Pairs an OfferDetailDialog with a reload flag; StringResponseHandler casts its callback to this
 * type to reach the dialog.
 */
package com.dravedor.sdk.greenp.core;

public class ReloadResponseHandler implements ApiClient.ReloadCallback {
    public final OfferDetailDialog fragment;
    public final boolean reloadOnSuccess;
    public ReloadResponseHandler(OfferDetailDialog fragment, boolean reloadOnSuccess) {
        this.fragment = fragment;
        this.reloadOnSuccess = reloadOnSuccess;
    }
}
