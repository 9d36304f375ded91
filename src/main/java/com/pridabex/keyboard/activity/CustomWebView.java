/*
 * WebView that reports every page load to a LoadCallback as one success or one failure. init turns
 * JavaScript on, installs the reporting client, then loads the url. The callback field is read at
 * each event, so setCallback works before or after init.
 */
package com.pridabex.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Web view of the point popup; tells its callback when a page has loaded or failed. */
public class CustomWebView extends WebView {
    public interface LoadCallback {
        void onLoadResult(boolean result, String url);
    }

    private LoadCallback callback;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(LoadCallback callback) { this.callback = callback; }

    public WebView getWebView() { return this; }

    public void init(Activity activity, String url) {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            // Set by an error because WebView still calls onPageFinished for the failed page; that
            // call is swallowed so the callback hears only false.
            private boolean failed;

            @Override
            public void onPageFinished(WebView view, String loaded) {
                if (failed) {
                    failed = false;
                    return;
                }
                if (callback != null) callback.onLoadResult(true, loaded);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (callback != null) callback.onLoadResult(false, failingUrl);
            }
        });
        // With a null url, init only configures the view.
        if (url != null) loadUrl(url);
    }
}
