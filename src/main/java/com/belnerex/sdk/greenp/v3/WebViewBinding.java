/*
 * Binds the g_dialog_web layout: a ConstraintLayout root, a nested ImageViewBinding for the
 * toolbar and a WebView.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixretor.whosfanglobal.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageViewBinding toolbarInclude;

  @NonNull
  public final WebView webView;

  public WebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewBinding toolbarInclude, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Binds layout g_dialog_web: the header include and the page's web view. */
  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // ImageViewBinding.bind throws if the toolbar's header icon is missing, while the web view is
    // stored just as findViewById returns it; the root must be a ConstraintLayout.
    return new WebViewBinding((ConstraintLayout) rootView,
        ImageViewBinding.bind(rootView.findViewById(R.id.g_privacy_info_toolbar)),
        rootView.findViewById(R.id.g_privacy_info_webview));
  }
}
