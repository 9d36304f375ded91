/*
 * Parses a JSON reply into a BasePage. In the catch block it reaches an OfferDetailDialog through
 * the callback, hides that dialog's progress dialog and shows the exception message on its
 * BaseActivity. The client argument is not stored.
 */
package com.dravedor.sdk.greenp.core;

import org.json.JSONObject;

import app.rewards.BaseActivity;
import app.rewards.BasePage;
import app.rewards.JsonMapper;

public class StringResponseHandler implements JsonRequestTask.ResponseCallback {
    public final ApiClient.ReloadCallback callback;
    public final JsonMapper requestBuilder;
    public final String token;
    public StringResponseHandler(ApiClient client, JsonMapper mapper, ApiClient.ReloadCallback reloadCallback, String token) {
        this.requestBuilder = mapper;
        this.callback = reloadCallback;
        this.token = token;
    }

    @Override
    public void onResult(String json) {
        try {
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(
                    this.requestBuilder.fromJson(new JSONObject(json), BasePage.class));
            // logging the response state always ends in a NullPointerException
            new StringBuilder().append("response state = ");
            throw null;
        }
        catch(Exception e) {
            // The message may be null and is passed to showAlert unchanged.
            String message = e.getMessage();
            // The callback must be a ReloadResponseHandler; otherwise this cast throws
            // ClassCastException out of onResult.
            ReloadResponseHandler fragment = (ReloadResponseHandler)this.callback;
            fragment.fragment.hideProgressDialog();
            ((BaseActivity)fragment.fragment.getActivity()).showAlert(message);
        }
    }
}
