/*
 * Parses a summary response into a SummaryResponse through JsonMapper. On the catch path, it tells
 * the listener, cast to OfferwallNavigator, to show the offerwall fragment with false.
 */
package com.dravedor.sdk.greenp.core;

import org.json.JSONObject;

import app.rewards.JsonMapper;
import app.rewards.SummaryResponse;

public class StatsResponseCallback implements JsonRequestTask.ResponseCallback {
    public final JsonMapper requestBuilder;
    public final Listeners.ResultListener listener;

    public StatsResponseCallback(Listeners listeners, JsonMapper requestBuilder, Listeners.ResultListener listener) {
        this.requestBuilder = requestBuilder;
        this.listener = listener;
    }

    @Override
    public void onResult(String response) {
        try {
            // Malformed JSON also ends in the catch block, which makes the same navigator call. A
            // listener that is not an OfferwallNavigator throws ClassCastException from there.
            JSONObject json = new JSONObject(response);
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(requestBuilder.fromJson(json, SummaryResponse.class));
            new StringBuilder().append("response state = ");
            // Every response ends in the error path.
            throw null;
        } catch (Exception e) {
            ((OfferwallNavigator) listener).showOfferwallFragment(false);
        }
    }
}
