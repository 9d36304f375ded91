/*
 * Shows a popup web page given by the launching intent and, when the intent carries a point, asks
 * a server to grant that point once the page reports a load result. onCreate reads the extras,
 * sets up the title and point views, and gives the CustomWebView a callback. After a successful
 * load the callback sends the point request 100 ms later; after a failed load of the slink URL it
 * sends the request at once. Each outcome is broadcast as POP_POINT, limited to this package.
 * isLoadFinished is shared by the callback, the close button, the back key and onPause: it blocks
 * a second request and decides whether the popup may close. Leaving the foreground finishes the
 * activity, and onDestroy broadcasts FINISH_WEBVIEW.
 */
package com.pridabex.keyboard.activity;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridabex.keyboard.common.Logger;

import network.ApiClient;

import org.json.JSONObject;

public class PopWebViewActivity extends Activity {

    /**
     * Wraps the web view; getWebView gives the inner view used for back navigation.
     */
    private CustomWebView webView = null;
    private TextView pointText = null;
    private String webUrl = null;
    /**
     * Value of the slink query parameter of webUrl: "" when webUrl is empty, or null when the
     * parameter is missing. A failed load whose URL equals it still leads to a point request.
     */
    private String slink = null;
    private String webTitle = "";
    /**
     * userId, gubun and link come from extras and are pasted into the request URL. uniqueCode is
     * echoed as the UNIQUE extra of every POP_POINT broadcast so a receiver can match it to its
     * popup.
     */
    private String userId = "";
    private String gubun = "";
    private String link = "";
    private String point = "";
    private String uniqueCode = "";
    public static Activity activeInstance;
    /**
     * True unless the POINT extra is exactly "0"; a missing POINT (null) also counts as having a
     * point.
     */
    private boolean hasPoint = false;
    /**
     * Set once a request has been sent, after some failures, when no point applies, or on pause.
     * While false, the close button and back key cannot close the popup, and the request step is
     * still allowed to run.
     */
    private boolean isLoadFinished = false;
    private ImageView coinImage;

    /**
     * For example, a URL whose query is slink=abc&x=1 gives "abc", and a URL without that
     * parameter gives null from getQueryParameter.
     */
    private String parseSlink(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            Uri u = Uri.parse(url);
            return u.getQueryParameter("slink");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_popup_webview);
        // Blurs whatever lies behind this window, so the page shows as a popup over the previous
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Read in the request step, which checks isFinishing on it before logging.
        PopWebViewActivity.activeInstance = this;

        Intent intent = getIntent();
        Logger.debug("PopWebViewActivity onCreate()");
        if (intent != null) {
            webUrl = intent.getStringExtra("WEB_URL");
            webTitle = intent.getStringExtra("WEB_TITLE");
            userId = intent.getStringExtra("USER_ID");
            gubun = intent.getStringExtra("GUBUN");
            link = intent.getStringExtra("LINK");
            intent.getStringExtra("IMAGE");
            point = intent.getStringExtra("POINT");
            uniqueCode = intent.getStringExtra("UNIQUE_CODE");
            slink = parseSlink(webUrl);

            ImageView logoImage = (ImageView) findViewById(ViewIds.popup_logo);
            coinImage = (ImageView) findViewById(ViewIds.popup_point_img);
            pointText = (TextView) findViewById(ViewIds.popup_point_text);

            // Only the exact string "0" hides the coin and point text; any other value, null
            // included, shows them with the guide string.
            if ("0".equals(point)) {
                hasPoint = false;
                coinImage.setVisibility(View.INVISIBLE);
                pointText.setVisibility(View.INVISIBLE);
            } else {
                hasPoint = true;
                coinImage.setVisibility(View.VISIBLE);
                pointText.setVisibility(View.VISIBLE);
                pointText.setText(getResources().getString(StringRes.popup_point_guide));
            }

            TextView title = (TextView) findViewById(ViewIds.popup_tv_title);
            title.setText(webTitle);

            Logger.info("PopWebViewActivity mUrl : " + webUrl);

            webView = (CustomWebView) findViewById(ViewIds.popup_webview);
            // init comes before setCallback; every load result from then on goes through the
            // callback below.
            webView.init(this, webUrl);

            // Handles three cases: a successful load with a point (delayed request), a failed load
            // of the slink URL with a point (immediate request), and everything else, where only a
            // popup with no point gets marked finished.
            webView.setCallback(new CustomWebView.LoadCallback() {

                @Override
                public void onLoadResult(final boolean result, final String url) {
                    Logger.debug("setCallback url :: " + url);
                    Logger.debug("setCallback mPUrl :: " + slink);
                    Logger.debug("setCallback mUrl :: " + webUrl);
                    Logger.debug("setCallback result :: " + result);
                    Logger.debug("  ******************* setCallback  ******************* ");

                    if (result && hasPoint) {
                        Logger.debug("load_finish in callback");
                        try {
                            // new Handler() binds to the calling thread's Looper, and the runnable
                            // runs on that thread after 100 ms.
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Logger.trace("after 3 sec");
                                        // A later load callback, or an onPause in the meantime,
                                        // will have set the flag, so only one point request is
                                        // ever sent.
                                        if (isLoadFinished) {
                                            Logger.trace("로딩이 끝나 포인트 지급이 완료되었으므로 무조건 return 시킴");
                                            return;
                                        }

                                        // This check only decides whether to log; the coin image
                                        // stays unchanged.
                                        if (coinImage != null && PopWebViewActivity.activeInstance != null && !PopWebViewActivity.activeInstance.isFinishing()) {
                                            Logger.debug("coin image change");
                                        }
                                        boolean debugEnabled = Logger.isDebug;
                                        Logger.debug("link userId :: " + userId + " and user gubun :: " + gubun);
                                        // link is attached straight after the path, so it has to
                                        // supply the start of the query. For example, link
                                        // "?ad=5", userId "u1" and gubun "g" produce path +
                                        // "?ad=5&service_code=01&user_id=u1&gubun=g". The values
                                        // are not encoded here, so they must already be URL-safe.
                                        final String totalUrl = "https://api.service.example/API/ad_point.php" + link + "&service_code=01&user_id=" + userId + "&gubun=" + gubun;
                                        Logger.debug("totalUrl :::: " + totalUrl);
                                        ApiClient client = new ApiClient(PopWebViewActivity.this);
                                        client.request(totalUrl, new ApiClient.ApiCallback() {

                                            @Override
                                            public void onResult(boolean isOk, Object result) {
                                                if (isOk) {
                                                    JSONObject json;
                                                    try {
                                                        json = (JSONObject) result;
                                                        if (json != null) {
                                                            boolean rs = json.optBoolean("Result");
                                                            String msg = json.optString("errstr");
                                                            String pointStr = json.optString("user_point");

                                                            if (rs && pointText != null) {
                                                                pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_complete));
                                                            } else if (pointText != null) {
                                                                pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                                                            }

                                                            Logger.debug("pop_point 1");
                                                            // POP_POINT extras: UNIQUE echoes uniqueCode, RESULT
                                                            // is the server's Result, MESSAGE is errstr, and
                                                            // POP_POINT is the user_point string.
                                                            Intent i = new Intent();
                                                            i.setAction("POP_POINT");
                                                            i.setPackage(PopWebViewActivity.this.getPackageName());
                                                            i.putExtra("UNIQUE", uniqueCode);
                                                            i.putExtra("RESULT", rs);
                                                            i.putExtra("MESSAGE", msg);
                                                            i.putExtra("POP_POINT", pointStr);
                                                            PopWebViewActivity.this.sendBroadcast(i);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    if (pointText != null) {
                                                        pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                                                    }
                                                    Logger.debug("pop_point @");
                                                    Intent i = new Intent();
                                                    i.setAction("POP_POINT");
                                                    i.setPackage(PopWebViewActivity.this.getPackageName());
                                                    i.putExtra("UNIQUE", uniqueCode);
                                                    i.putExtra("RESULT", false);
                                                    i.putExtra("MESSAGE", PopWebViewActivity.this.getResources().getString(StringRes.pop_err_msg));
                                                    i.putExtra("POP_POINT", "");
                                                    PopWebViewActivity.this.sendBroadcast(i);
                                                }
                                            }

                                        });
                                        // Set once request returns without throwing, not when the
                                        // response arrives, so close and back work right after the
                                        // request is sent.
                                        isLoadFinished = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (pointText != null) {
                                            pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                                        }
                                        Logger.debug("pop_point 3");
                                        Intent i = new Intent();
                                        i.setAction("POP_POINT");
                                        i.setPackage(PopWebViewActivity.this.getPackageName());
                                        i.putExtra("UNIQUE", uniqueCode);
                                        i.putExtra("RESULT", false);
                                        i.putExtra("MESSAGE", PopWebViewActivity.this.getResources().getString(StringRes.pop_err_msg));
                                        i.putExtra("POP_POINT", "");
                                        PopWebViewActivity.this.sendBroadcast(i);
                                    }
                                }
                            }, 100);
                        } catch (Exception e) {
                            e.printStackTrace();

                            isLoadFinished = true;
                            if (pointText != null) {
                                pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                            }
                            Logger.debug("pop_point 4");
                            Intent i = new Intent();
                            i.setAction("POP_POINT");
                            i.setPackage(PopWebViewActivity.this.getPackageName());
                            i.putExtra("UNIQUE", uniqueCode);
                            i.putExtra("RESULT", false);
                            i.putExtra("MESSAGE", PopWebViewActivity.this.getResources().getString(StringRes.pop_err_msg));
                            i.putExtra("POP_POINT", "");
                            PopWebViewActivity.this.sendBroadcast(i);
                        }
                    } else if (!result && url.equals(slink) && hasPoint) {
                        try {
                            Logger.trace("after 3 sec");
                            // Same single-request guard as the delayed path.
                            if (isLoadFinished) {
                                Logger.trace("로딩이 끝나 포인트 지급이 완료되었으므로 무조건 return 시킴");
                                return;
                            }

                            if (coinImage != null && PopWebViewActivity.activeInstance != null && !PopWebViewActivity.activeInstance.isFinishing()) {
                                Logger.debug("coin image change");
                            }
                            boolean debugEnabled = Logger.isDebug;
                            Logger.debug("link userId :: " + userId + " and user gubun :: " + gubun);
                            // Same URL as the delayed path: link, then service_code=01, user_id
                            // and gubun.
                            final String totalUrl = "https://api.service.example/API/ad_point.php" + link + "&service_code=01&user_id=" + userId + "&gubun=" + gubun;
                            Logger.debug("totalUrl :::: " + totalUrl);

                            ApiClient client = new ApiClient(PopWebViewActivity.this);
                            client.request(totalUrl, new ApiClient.ApiCallback() {

                                @Override
                                public void onResult(boolean isOk, Object result) {
                                    if (isOk) {
                                        JSONObject json;
                                        try {
                                            json = (JSONObject) result;
                                            if (json != null) {
                                                boolean rs = json.optBoolean("Result");
                                                String msg = json.optString("errstr");
                                                String pointStr = json.optString("user_point");

                                                if (rs && pointText != null) {
                                                    pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_complete));
                                                } else if (pointText != null) {
                                                    pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                                                }

                                                Logger.debug("pop_point 5");
                                                Intent i = new Intent();
                                                i.setAction("POP_POINT");
                                                i.setPackage(PopWebViewActivity.this.getPackageName());
                                                i.putExtra("UNIQUE", uniqueCode);
                                                i.putExtra("RESULT", rs);
                                                i.putExtra("MESSAGE", msg);
                                                i.putExtra("POP_POINT", pointStr);
                                                PopWebViewActivity.this.sendBroadcast(i);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (pointText != null) {
                                            pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                                        }
                                        Logger.debug("pop_point 6");
                                        Intent i = new Intent();
                                        i.setAction("POP_POINT");
                                        i.setPackage(PopWebViewActivity.this.getPackageName());
                                        i.putExtra("UNIQUE", uniqueCode);
                                        i.putExtra("RESULT", false);
                                        i.putExtra("MESSAGE", PopWebViewActivity.this.getResources().getString(StringRes.pop_err_msg));
                                        i.putExtra("POP_POINT", "");
                                        PopWebViewActivity.this.sendBroadcast(i);
                                    }
                                }

                            });
                            // Again set right after request returns, before any response arrives.
                            isLoadFinished = true;
                        } catch (Exception e) {
                            // As in the delayed path, a throw here broadcasts a failure but leaves
                            // isLoadFinished false.
                            e.printStackTrace();
                            if (pointText != null) {
                                pointText.setText(PopWebViewActivity.this.getResources().getString(StringRes.toast_str_suc));
                            }
                            Logger.debug("pop_point 7");
                            Intent i = new Intent();
                            i.setAction("POP_POINT");
                            i.setPackage(PopWebViewActivity.this.getPackageName());
                            i.putExtra("UNIQUE", uniqueCode);
                            i.putExtra("RESULT", false);
                            i.putExtra("MESSAGE", PopWebViewActivity.this.getResources().getString(StringRes.pop_err_msg));
                            i.putExtra("POP_POINT", "");
                            PopWebViewActivity.this.sendBroadcast(i);
                        }
                    } else {
                        Logger.debug("callback else");
                        if (!hasPoint) {
                            isLoadFinished = true;
                            hasPoint = false;
                            coinImage.setVisibility(View.INVISIBLE);
                            pointText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

            // A tap does nothing until isLoadFinished is true; after that it finishes the
            // activity.
            TextView close = (TextView) findViewById(ViewIds.popup_close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isLoadFinished) {
                        Logger.debug("load finish ");
                        finish();
                    } else {
                        Logger.debug("load not finish");
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Broadcasts FINISH_WEBVIEW to this package before tearing down, so listeners hear of every
     * exit path, including onPause.
     */
    @Override
    public void onDestroy() {
        Logger.debug("PopWebViewActivity onDestroy webview");
        Intent i = new Intent();
        i.setAction("FINISH_WEBVIEW");
        i.setPackage(getPackageName());
        sendBroadcast(i);

        super.onDestroy();
    }

    /**
     * Before loading finishes, back returns false without calling super. That skips the default
     * back tracking, so the key does not close the popup. Afterwards back first walks the web
     * history, and only when the history is empty does super close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("event :: " + event.getAction());
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!isLoadFinished) {
                        Logger.debug("LOADING NOT FINISHED");
                        return false;
                    } else {
                        if (webView != null && webView.getWebView().canGoBack()) {
                            webView.getWebView().goBack();
                            return true;
                        }
                    }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any loss of foreground finishes the popup. Setting isLoadFinished first stops a pending
     * delayed runnable from sending a point request once it runs.
     */
    @Override
    public void onPause() {
        isLoadFinished = true;
        Logger.debug("PopWebViewActivity onPause webview");
        super.onPause();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
