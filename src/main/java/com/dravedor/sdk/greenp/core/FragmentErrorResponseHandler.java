/*
 * Handles a JSON reply for a HistoryFragment by parsing the text into a SummaryResponse. In the
 * catch block it hides the fragment's content and shows the exception message as an alert on the
 * fragment's BaseActivity. The holder argument is not stored, and the callback must be a
 * FragmentHolder, whose fragment field supplies the HistoryFragment.
 */
package com.dravedor.sdk.greenp.core;

import org.json.JSONObject;

import app.rewards.BaseActivity;
import app.rewards.JsonMapper;
import app.rewards.SummaryResponse;

public class FragmentErrorResponseHandler implements JsonRequestTask.ResponseCallback {
    public final CallbackHolder2.Callback2 callback;
    public final JsonMapper requestBuilder;
    public FragmentErrorResponseHandler(CallbackHolder2 holder, JsonMapper mapper, CallbackHolder2.Callback2 fragmentCallback) {
        this.requestBuilder = mapper;
        this.callback = fragmentCallback;
    }

    @Override
    public void onResult(String json) {
        try {
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(
                    this.requestBuilder.fromJson(new JSONObject(json), SummaryResponse.class));
            // logging the response state always ends in a NullPointerException
            new StringBuilder().append("response state = ");
            throw null;
        }
        catch(Exception e) {
            String message = e.getMessage();
            // If the callback is any other Callback2, this cast throws ClassCastException, and
            // that exception leaves onResult uncaught.
            HistoryFragment historyFragment = ((FragmentHolder)this.callback).fragment;
            historyFragment.hideContent();
            ((BaseActivity)historyFragment.getActivity()).showAlert(message);
        }
    }
}
