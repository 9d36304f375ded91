/*
 * Inflates the stay-time page layout and binds its fourteen views, including a WebView, a progress
 * bar and several text and frame views. The constructor only stores the given views. inflate finds
 * each view by id under the inflated root and attaches the root to a parent only when asked.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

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

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final GreenpTextView footerText;

    @NonNull
    public final GreenpTextView subtitleText;

    @NonNull
    public final FrameLayout overlayFrame;

    /**
     * Parameters map to fields in order. Six GreenpTextView parameters and five FrameLayout
     * parameters, the root included, share types. Passing two of them in swapped positions
     * compiles but binds the wrong view.
     */
    public WebDialogBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout left, @NonNull CardView cardView, @NonNull GreenpTextView titleText, @NonNull GreenpTextView messageText, @NonNull ProgressBar progressBar, @NonNull GreenpTextView actionText, @NonNull FrameLayout action, @NonNull GreenpTextView closeText, @NonNull WebView webView, @NonNull FrameLayout rightFrame, @NonNull GreenpTextView footerText, @NonNull GreenpTextView subtitleText, @NonNull FrameLayout overlayFrame) {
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
        this.rightFrame = rightFrame;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.overlayFrame = overlayFrame;
    }

    /** Inflates layout g_product_stay (the stay-time web page). */
    @NonNull
    public static WebDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but not attaching lets the parent supply layout params while
        // the attach step stays under the caller's control.
        View v = inflater.inflate(R.layout.g_product_stay, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(v);
        // Each id is passed in the constructor's parameter order. Every lookup searches under the
        // inflated root, and none is checked, so a missing id leaves null in its field.
        return new WebDialogBinding((FrameLayout) v, v.findViewById(R.id.g_stay_left), v.findViewById(R.id.g_stay_card),
                v.findViewById(R.id.g_stay_title), v.findViewById(R.id.g_stay_message), v.findViewById(R.id.g_stay_progress),
                v.findViewById(R.id.g_stay_action_text), v.findViewById(R.id.g_stay_action), v.findViewById(R.id.g_stay_close),
                v.findViewById(R.id.g_stay_web_view), v.findViewById(R.id.g_stay_right_frame), v.findViewById(R.id.g_stay_footer),
                v.findViewById(R.id.g_stay_subtitle), v.findViewById(R.id.g_stay_overlay));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
