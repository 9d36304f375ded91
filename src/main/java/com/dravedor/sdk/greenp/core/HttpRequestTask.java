/*
 * Runs one HTTP call through HttpClient on a background thread and passes the response string to a
 * callback on the main thread. The long constructor with withUri true sends through sendWithUri,
 * using the context and uri. The short constructor leaves context and uri null and always uses
 * sendRequest.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONObject;

import app.rewards.HttpClient;
import app.rewards.Logger;

public class HttpRequestTask extends AsyncTask {
    public Context context;
    public boolean withUri;
    public Uri uri;
    public String endpoint;
    public JSONObject params;
    public ResponseCallback callback;

    public HttpRequestTask(Context context, boolean withUri, Uri uri, String endpoint, JSONObject params, HttpRequestTask.ResponseCallback callback) {
        this.context = context;
        this.withUri = withUri;
        this.uri = uri;
        this.endpoint = endpoint;
        this.params = params;
        this.callback = callback;
    }

    public HttpRequestTask(String endpoint, JSONObject params, HttpRequestTask.ResponseCallback callback) {
        this.withUri = false;
        this.endpoint = endpoint;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object[] args) {
        try {
            HttpClient client = new HttpClient();
            return this.withUri ? client.sendWithUri(this.context, this.endpoint, this.uri, this.params) : client.sendRequest(this.endpoint, this.params);
        } catch (Exception error) {
            Logger.logException(error);
            // Any exception is logged and replaced by an empty string, so the callback receives ""
            // and cannot tell a failure from an empty body.
            return "";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes the HttpClient send methods return a String.
        String response = (String) result;
        super.onPostExecute(response);
        // Runs on the main thread, and the callback must be non-null.
        this.callback.onResult(response);
    }

    public interface ResponseCallback {
        void onResult(String response);
    }
}
