/*
 * Builds and sends one ads request per call. loadAds resets the shared ads list for page 1, puts
 * the device identifier, session values and paging numbers into an OrderInfo, turns it into JSON
 * with JsonMapper and runs an HttpRequestTask on the thread-pool executor. Errors from building
 * the request and errors from handling the response both end in LoadCallback.onFailure.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.os.AsyncTask;

import app.rewards.AppUtils;
import app.rewards.BaseDialog;
import app.rewards.CryptoUtil;
import app.rewards.JsonMapper;
import app.rewards.Logger;
import app.rewards.OrderInfo;
import app.rewards.SessionState;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdLoader {
    /**
     * Null until the first call for page 1, so a first call for a later page leaves it null; it is
     * public and reused across calls.
     */
    public ArrayList<AdItem> ads;

    public void loadAds(final Context context, final int n, final int n2, final int memo, final LoadCallback adCallback, final FilterOption filterOption) {

        // Page 1 starts a new list, clearing the old ads or creating the list; later pages keep
        // what is already loaded.
        if (n2 == 1) {
            if (this.ads != null) {
                this.ads.clear();
            } else {
                this.ads = new ArrayList<AdItem>();
            }
        }
        final OrderInfo orderInfo = new OrderInfo();
        // The identity values go in fields with other names: status gets the Android ID, name the
        // deviceKey, date the userName and id the userToken; memo itself is always an empty
        // string.
        orderInfo.setStatus(AppUtils.getAndroidId(context));
        orderInfo.setName(SessionState.deviceKey);
        orderInfo.setDate(SessionState.userName);
        orderInfo.setMemo("");
        orderInfo.setId(SessionState.userToken);

        // The request fields are reused under other names: the page number goes in price, memo in
        // point, and n in quantity.
        orderInfo.setPrice(n2);
        orderInfo.setPoint(memo);
        // Quantity is sent only for a positive n, so zero or negative leaves it unset.
        if (n > 0) {
            orderInfo.setQuantity(n);
        }
        try {
            final JsonMapper jsonMapper = new JsonMapper();
            // THREAD_POOL_EXECUTOR runs the request in parallel with other tasks instead of
            // queuing it on AsyncTask's serial default; an exception from CryptoUtil.encrypt or
            // toJson occurs before the task starts and goes to the outer catch.
            new HttpRequestTask(CryptoUtil.encrypt("RoiZsXuF2f18iaEiiSliKwy1k6tPIuZv7AbW/BSBUPTc/BB2ckQcsOCJ21VbhtQS", "REPLACE_WITH_KEY"), jsonMapper.toJson(orderInfo), new HttpRequestTask.ResponseCallback() {
                @Override
                public void onResult(final String s) {
                    try {
                        androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(jsonMapper.fromJson(new JSONObject(s), BaseDialog.class));
                        new StringBuilder().append("response state = ");
                        throw null;
                    }
                    catch (Exception ex) {
                        // Parse errors and empty responses from HttpRequestTask both reach
                        // onFailure with the exception message.
                        adCallback.onFailure(ex.getMessage());
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        catch (Exception ex) {
            Logger.logException(ex);
            adCallback.onFailure(ex.getMessage());
        }
    }

    /**
     * The message can be null, because getMessage returns null for exceptions created without one.
     */
    public interface LoadCallback {
        void onFailure(final String message);
    }

    public interface FilterOption {}

    public interface PageOption {}
}
