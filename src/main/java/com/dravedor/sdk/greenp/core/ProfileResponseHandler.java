/*
 * Parses a JSON reply into a BaseSlide for an AdLoader page request. The loader argument is not
 * stored, and the page callback is kept only as a field.
 */
package com.dravedor.sdk.greenp.core;

import org.json.JSONObject;

import app.rewards.BaseSlide;
import app.rewards.JsonMapper;

public class ProfileResponseHandler implements JsonRequestTask.ResponseCallback {
    public final AdLoader.PageOption callback;
    public final JsonMapper requestBuilder;
    public ProfileResponseHandler(AdLoader loader, JsonMapper mapper, AdLoader.PageOption pageCallback) {
        this.requestBuilder = mapper;
        this.callback = pageCallback;
    }

    @Override
    public void onResult(String json) {
        // new JSONObject throws JSONException for text that is not a JSON object, and the empty
        // catch below absorbs that exception too.
        try {
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(
                    this.requestBuilder.fromJson(new JSONObject(json), BaseSlide.class));
            // logging the response state always ends in a NullPointerException
            new StringBuilder().append("response state = ");
            throw null;
        }
        catch(Exception e) {
            // failures are not reported to the page callback
        }
    }
}
