/*
 * Static helpers make HTTP calls to URLs passed through Common.serverUrl, build ad-serving URLs
 * with String.format, and send an ad log in the background. getJSONFromUrl reads a response body
 * and parses it as JSON, returning null on a non-200 status or any failure. Both callApi variants
 * return the status code as a string, or an empty string when no status was read. send_Log hands
 * its arguments to AdidLogApiTask, which posts device data on an RxJava io thread and returns to
 * the caller at once.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.userinfo.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ConnectionUtil {

    /**
     * JSONParser
     * url에서 json형식으로 리턴된 데이터를 받아와서 JSONObject 형태로 리턴
     */

    public static JSONObject getJSONFromUrl(String url) {
        InputStream is = null;
        HttpURLConnection conn = null;
        JSONObject jObj = null;

        try{
            // Spaces become '+' before Common.serverUrl sees the URL, so "a b" is requested as
            // "a+b".
            String updateUrl = url.replace(" ", "+");
            URL server = new URL(Common.serverUrl(updateUrl));
            conn = (HttpURLConnection)server.openConnection();
            // Connect and read each time out after 5 seconds; a timeout lands in the catch below
            // and the method returns null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // Any status other than 200 returns null at once; the outer finally still disconnects.
            if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
                return null;
            }

            try{
                is = conn.getInputStream();
                // The body is decoded as EUC-KR, not UTF-8, through an 8-character buffer.
                BufferedReader bufreader = new BufferedReader(new InputStreamReader(is, "EUC-KR"), 8);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufreader.readLine()) != null) {
                    // Each line is appended with a newline character.
                    builder.append(line+"\n");
                }
                String json = builder.toString();
                // Malformed JSON throws here, is caught below, and jObj stays null.
                jObj = new JSONObject(json);

            } finally {
                if(is != null){
                    is.close();
                }
            }

        } catch (Exception e) {
            // Errors are logged and swallowed, so callers only ever see null.
            LogUtil.write_Log("", "JSONObject error : " +e.toString());

        } finally {
            if( conn != null ) {
                try {
                    conn.disconnect();
                } catch( Exception ignored) {
                }
            }
        }

        return jObj;
    }

    public static String callApi(String api_url) {
        // Stays empty if the URL is invalid or the connection fails before a status arrives.
        String rtn_val = "";

        HttpURLConnection conn = null;
        try{
            URL server = new URL(Common.serverUrl(api_url));
            conn = (HttpURLConnection)server.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);

            // Reading the response code sends the request; a 404 reply yields "404".
            rtn_val = String.valueOf(conn.getResponseCode());

        } catch(Exception e){
            LogUtil.write_Log("", "callApi error : "+e.toString());

        } finally {
            if( conn != null ) {
                try {
                    conn.disconnect();
                } catch( Exception ignored) {
                }
            }
        }

        return rtn_val;
    }

    public static String callApi(String api_url, JSONObject param) {
        String rtn_val = "";

        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            URL server = new URL(Common.serverUrl(api_url));
            conn = (HttpURLConnection) server.openConnection();


            // Request
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);

            // Needed before getOutputStream, which otherwise throws.
            conn.setDoOutput(true);

            os = conn.getOutputStream();
            os.flush();

            // The JSON is sent as UTF-8 bytes; a null param throws here and the method returns "".
            os.write(param.toString().getBytes(Charset.forName("UTF-8")));

            // Response code; the body stream is opened and closed without being read
            rtn_val = String.valueOf(conn.getResponseCode());
            BufferedReader br;
            // 2xx statuses open the input stream and all others the error stream; if
            // getErrorStream returns null the reader constructor throws, the catch logs it, and
            // the stored status is still returned.
            if(200 <= Integer.parseInt(rtn_val) && Integer.parseInt(rtn_val) <= 299){
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else{
                br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            }

            try { br.close(); } catch (Exception e) {}

        } catch (Exception e) {
            LogUtil.write_Log("", "AdSdk userinfo callApi error : "+e.toString());

        } finally {
            // Both are closed in finally so they are released on success and failure alike.
            if (os != null) try { os.close(); } catch (Exception e) {}
            if (conn != null) try { conn.disconnect(); } catch (Exception e) {}
        }

        return rtn_val;
    }

    public static String makeUrl(AdEntry adEntry, String countryCode) {
        LogUtil.write_Log("", "AdSdk makeUrl countryCode : " + countryCode);

        String resUrl = "";

        try{
            // The %s slots take zone id, ad id, country code and Common.isGetAdid() in that order;
            // a null value is written as the text "null".
            resUrl = String.format("https://serving.example/serving/ms3.php?area_idx=%s&id=%s&ct=%s&ai=%s"
                                                            , adEntry.getZoneid()
                                                            , adEntry.getAdid()
                                                            , countryCode
                                                            , Common.isGetAdid());
        } catch(Exception e) {
            LogUtil.write_Log("", "AdSdk makeUrl error : " + e.toString());
        }

        return resUrl;
    }

    public static String makeUrl(String format, Object... args) {
        LogUtil.write_Log("", "AdSdk makeUrl : " + format);

        String resUrl = "";

        try{
            // A format that needs more arguments than given throws, is logged, and "" is returned.
            resUrl = String.format(format, args);
        } catch(Exception e) {
            LogUtil.write_Log("", "AdSdk makeUrl error : " + e.toString());
        }

        return resUrl;
    }

    public static void send_Log(final Context mContext, final String adType, final String logType, final AdEntry adInfo) {
        // The task runs in the background; this call returns before the log is sent.
        new AdidLogApiTask(mContext, adType, logType, adInfo).execute();
    }

    public static class AdidLogApiTask {
        Context mContext;
        String adType, logType;
        DeviceInfo deviceInfo;
        AdEntry adInfo;
        /**
         * Kept so the success handler can dispose its own subscription.
         */
        Disposable backgroundTask;

        public AdidLogApiTask(Context context, String adType, String logType, AdEntry adInfo) {
            // DeviceInfo is created from the context here, on the calling thread, before execute
            // runs.
            this.deviceInfo = new DeviceInfo(context);
            this.mContext = context;
            this.adType = adType;
            this.logType = logType;
            this.adInfo = adInfo;
        }

        protected void execute() {
            // The POST runs on the io scheduler and the result is delivered on the main thread,
            // where the subscription is disposed; if the callable throws or returns null, RxJava
            // routes it to the error handler, which only logs.
            backgroundTask = Observable.fromCallable(() ->  deviceInfo.callApiForPost("https://appinfo.example/app_collect.php", deviceInfo.getAdidLogData(adType, logType, adInfo)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> backgroundTask.dispose(), error -> LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + error.toString()));
        }
    }
}
