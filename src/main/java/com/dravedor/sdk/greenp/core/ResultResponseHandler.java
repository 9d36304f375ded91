/*
 * Parses a JSON reply into a BaseItem and, from the catch block, forwards the exception message to
 * the stored MessageCallback. The client argument is not stored.
 */
package com.dravedor.sdk.greenp.core;

import org.json.JSONObject;

import app.rewards.BaseItem;
import app.rewards.JsonMapper;

public class ResultResponseHandler implements JsonRequestTask.ResponseCallback {
    /**
     * Must be a NewsLoadCallback.MessageHandler. Any other MessageCallback makes the cast in the
     * catch throw ClassCastException, which escapes onResult.
     */
    public final ApiClient.MessageCallback callback;
    public final JsonMapper requestBuilder;
    public ResultResponseHandler(ApiClient client, JsonMapper mapper, ApiClient.MessageCallback messageCallback) {
        this.requestBuilder = mapper;
        this.callback = messageCallback;
    }

    @Override
    public void onResult(String json) {
        try {
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(
                    this.requestBuilder.fromJson(new JSONObject(json), BaseItem.class));
            // logging the response state always ends in a NullPointerException
            new StringBuilder().append("response state = ");
            throw null;
        }
        catch(Exception e) {
            ((NewsLoadCallback.MessageHandler) this.callback).onMessage(e.getMessage());
        }
    }
}
