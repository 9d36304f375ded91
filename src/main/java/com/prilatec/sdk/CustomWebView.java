/*
 * A WebView that turns JavaScript on when it is built, so every page it loads can run scripts.
 */
package com.prilatec.sdk;

import android.content.Context;
import android.webkit.WebView;

/** WebView of the in-house interstitial, with JavaScript on. */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
