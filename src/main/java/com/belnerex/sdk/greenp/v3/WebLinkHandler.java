/*
 * Declares a handler that gives a boolean for each WebView resource request, and a nested listener
 * that receives outbound URIs.
 */
package com.belnerex.sdk.greenp.v3;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebLinkHandler {
    void setOnOutLinkHandler(OutLinkListener listener);
    boolean handle(WebView webView, WebResourceRequest request);

    interface OutLinkListener {
        void onLinked(Uri url);
    }
}
