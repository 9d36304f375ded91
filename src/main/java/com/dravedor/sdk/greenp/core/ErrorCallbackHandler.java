/*
 * Reports a request error on an OfferDetailDialog by hiding its progress dialog and showing the
 * message through its activity, which must be a BaseActivity.
 */
package com.dravedor.sdk.greenp.core;

import app.rewards.BaseActivity;

public class ErrorCallbackHandler implements ApiClient.ErrorCallback {
    public final OfferDetailDialog fragment;
    public ErrorCallbackHandler(OfferDetailDialog fragment) {
        this.fragment = fragment;
    }

    public void onError(String message) {
        this.fragment.hideProgressDialog();
        ((BaseActivity)this.fragment.getActivity()).showAlert(message);
    }
}
