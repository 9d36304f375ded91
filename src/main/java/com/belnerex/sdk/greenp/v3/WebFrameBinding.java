/*
 * Wraps a frame that hosts a WebView. Only the root frame is stored; the WebView argument is not
 * kept, so callers reach it through getRoot.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebFrameBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    public WebFrameBinding(@NonNull FrameLayout rootLayout, @NonNull WebView webView) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
