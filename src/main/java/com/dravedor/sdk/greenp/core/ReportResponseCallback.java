/*
 * Parses a report response into a BaseScreen through JsonMapper. On the catch path, it hides the
 * content of the InquiryDialogFragment reached through the listener.
 */
package com.dravedor.sdk.greenp.core;

import org.json.JSONObject;

import app.rewards.BaseScreen;
import app.rewards.JsonMapper;

public class ReportResponseCallback implements JsonRequestTask.ResponseCallback {
    public final DateRangeRequester owner;
    public final JsonMapper requestBuilder;
    public final DateRangeRequester.ActivityMarker listener;
    public final int page;

    public ReportResponseCallback(DateRangeRequester activity, JsonMapper requestBuilder, DateRangeRequester.ActivityMarker listener, int page) {
        this.owner = activity;
        this.requestBuilder = requestBuilder;
        this.listener = listener;
        this.page = page;
    }

    @Override
    public void onResult(String response) {
        try {
            // A response that is not JSON throws JSONException here and goes straight to the catch
            // block.
            JSONObject json = new JSONObject(response);
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(requestBuilder.fromJson(json, BaseScreen.class));
            new StringBuilder().append("response state = ");
            // Every response ends in the error path.
            throw null;
        } catch (Exception e) {
            // The listener must be an InquiryDialogFragment.ReportListener. Any other
            // ActivityMarker throws ClassCastException from inside the catch block, and that
            // exception escapes onResult.
            DateRangeRequester.ActivityMarker marker = listener;
            e.getMessage();
            ((InquiryDialogFragment.ReportListener) marker).owner.hideContent();
        }
    }
}
