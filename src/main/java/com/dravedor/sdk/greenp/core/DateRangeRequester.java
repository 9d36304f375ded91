/*
 * Builds and sends a report request that covers the 30 days up to today, and reports the outcome
 * through an ErrorCallback. loadReport resets the cached list when asked for the first page. It
 * then fills a ShippingInfo with device and session values plus the date range and paging numbers,
 * serializes it with JsonMapper and runs a JsonRequestTask on the thread-pool executor. If
 * building or starting the request fails, the exception is logged and its message goes to the same
 * callback.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.os.AsyncTask;

import app.rewards.AppUtils;
import app.rewards.BaseSheet;
import app.rewards.CryptoUtil;
import app.rewards.JsonMapper;
import app.rewards.Logger;
import app.rewards.SessionState;
import app.rewards.ShippingInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DateRangeRequester {
    public ArrayList items;
    public ArrayList cachedItems;

    /**
     * Produces a zero-padded yyyy-MM-dd string. A new SimpleDateFormat is built on each call, so
     * no formatter state is shared between threads.
     */
    public final String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(date);
    }

    public void loadReport(Context context, int startPosition, int count, final ErrorCallback callback) {
        // A startPosition of 1 marks a fresh first page. The cached list is created on first use
        // or emptied; any other position leaves the cached entries as they are.
        if (startPosition == 1) {
            if (cachedItems != null) {
                cachedItems.clear();
            } else {
                cachedItems = new ArrayList();
            }
        }

        final String startDateStr;
        final String endDateStr;
        {
            // Calendar.add moves 30 days back and rolls the month and year correctly. The start
            // string is that day and the end string is the current date.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -30);
            startDateStr = formatDate(cal.getTime());
            endDateStr = formatDate(new Date());
        }

        // The setters receive, in order: the Android id, the device key, the user name, an empty
        // detail, the user token, the start date, the end date, startPosition and count.
        ShippingInfo request = new ShippingInfo();
        request.setStreet(AppUtils.getAndroidId(context));
        request.setContact(SessionState.deviceKey);
        request.setZipCode(SessionState.userName);
        request.setDetail("");
        request.setRecipient(SessionState.userToken);
        request.setCity(startDateStr);
        request.setRegion(endDateStr);
        request.setCount(startPosition);
        request.setFee(count);

        try {
            final JsonMapper mapper = new JsonMapper();
            String encrypted = CryptoUtil.encrypt("RoiZsXuF2f18iaEiiSliK8F1VTaiu/WnoJAYsGYDvd2FpLAxlHeYnl9oVsSHzA1f", "CIPHER_KEY_PLACEHOLDER");
            JsonRequestTask task = new JsonRequestTask(encrypted, mapper.toJson(request), new JsonRequestTask.ResponseCallback() {
                @Override
                public void onResult(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(mapper.fromJson(json, BaseSheet.class));
                        new StringBuilder().append("response state = ");
                        // Every response ends in the error callback.
                        throw null;
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                }
            });
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // The message passed on can be null if the exception carries none.
            Logger.logException(e);
            callback.onError(e.getMessage());
        }
    }

    public interface ErrorCallback {
        void onError(String reason);
    }

    /**
     * Empty marker type; ReportResponseCallback casts its instance to
     * InquiryDialogFragment.ReportListener.
     */
    public interface ActivityMarker {
    }
}
