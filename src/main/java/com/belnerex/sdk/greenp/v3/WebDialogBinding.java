package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

/**
 * Holds the web dialog views: the card, the title and message text, progress, an action area,
 * close text and the WebView.
 */
public final class WebDialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout left;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final GreenpTextView titleText;

    @NonNull
    public final GreenpTextView messageText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final GreenpTextView actionText;

    @NonNull
    public final FrameLayout action;

    @NonNull
    public final GreenpTextView closeText;

    @NonNull
    public final WebView webView;

    /**
     * Arguments map one to one onto the fields of the same names, in declaration order.
     */
    public WebDialogBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout left, @NonNull CardView cardView, @NonNull GreenpTextView titleText, @NonNull GreenpTextView messageText, @NonNull ProgressBar progressBar, @NonNull GreenpTextView actionText, @NonNull FrameLayout action, @NonNull GreenpTextView closeText, @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.left = left;
        this.cardView = cardView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.actionText = actionText;
        this.action = action;
        this.closeText = closeText;
        this.webView = webView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
