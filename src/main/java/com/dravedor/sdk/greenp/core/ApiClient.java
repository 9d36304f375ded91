/*
 * Builds a ProfileData from three session values plus the given channel, turns it into JSON with
 * JsonMapper, and posts it through a JsonRequestTask to the address returned by
 * CryptoUtil.decrypt. The reply is parsed into a SummaryResponse inside the response handler, and
 * any exception raised there or while setting up the task goes to the caller's callback as its
 * message. The four nested interfaces declare no methods and serve only as types for the handler
 * classes.
 */
package com.dravedor.sdk.greenp.core;

import android.os.AsyncTask;

import app.rewards.CryptoUtil;
import app.rewards.JsonMapper;
import app.rewards.Logger;
import app.rewards.ProfileData;
import app.rewards.SessionState;
import app.rewards.SummaryResponse;

import org.json.JSONObject;

public class ApiClient {

    public interface SuccessCallback {
    }

    public interface ErrorCallback {
    }

    public interface MessageCallback {
    }

    public interface ReloadCallback {
    }

    /**
     * The channel argument fills the phone field, while SessionState.channel fills the address
     * field. The callback must be an ErrorCallbackHandler, or the cast in either catch block
     * throws ClassCastException.
     */
    public void sendRequest(String channel, final ErrorCallback callback) {

        ProfileData data = new ProfileData();
        data.setAddress(SessionState.channel);
        data.setName(SessionState.userToken);
        data.setPhone(channel);
        data.setCode(SessionState.deviceKey);

        try {
            final JsonMapper jsonMapper = new JsonMapper();
            JsonRequestTask task = new JsonRequestTask(
                    CryptoUtil.decrypt("RoiZsXuF2f18iaEiiSliK6TGwhhiiiwYEZ+USymDxT5/G+VJuI2zwE+Y00qNeC/L",
                            "YOUR_ENC_KEY_16B"),
                    jsonMapper.toJson(data), new JsonRequestTask.ResponseCallback() {

                @Override
                public void onResult(String message) {

                    try {
                        androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(
                                jsonMapper.fromJson(new JSONObject(message), SummaryResponse.class));
                        // logging the response state always ends in a NullPointerException
                        new StringBuilder().append("response state = ");
                        throw null;
                    } catch (Exception e) {
                        ((ErrorCallbackHandler) callback).onError(e.getMessage());
                    }
                }
            });

            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.logException(e);
            ((ErrorCallbackHandler) callback).onError(e.getMessage());
        }
    }
}
