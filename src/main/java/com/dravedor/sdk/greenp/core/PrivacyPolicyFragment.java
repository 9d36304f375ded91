/*
 * Shows a fixed policy page in a WebView inside a bottom sheet that closes from its close button.
 * PolicyWebViewClient keeps every link inside the same WebView and asks the user about SSL errors.
 * PolicyChromeClient gives a page that opens a new window a fresh WebView that is not attached to
 * any layout. The settings turn on DOM storage, a single-column layout and overview mode so the
 * page fits the sheet.
 */
package com.dravedor.sdk.greenp.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.Ids;
import common.Layouts;
import common.Strings;

public class PrivacyPolicyFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == Ids.closeButton) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(Layouts.fragmentPrivacy, container, false);


        contentLayout = layout.findViewById(Ids.contentLayout);
        layout.findViewById(Ids.closeButton).setOnClickListener(this);

        WebView webView = layout.findViewById(Ids.webView);
        webView.setWebViewClient(new PolicyWebViewClient());
        webView.setWebChromeClient(new PolicyChromeClient());

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // DOM storage lets the page use localStorage and sessionStorage; without it, scripts that
        // rely on them fail.
        webView.getSettings().setDomStorageEnabled(true);
        // Overview mode zooms out so the whole width of the page fits the view.
        webView.getSettings().setLoadWithOverviewMode(true);

        String originUrl = "https://api.adplatform.example/sdk/privacy.html";
        webView.loadUrl(originUrl);
        return layout;
    }

    public class PolicyChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView gets no client and is not added to any view. Returning true tells
            // WebView that a window was created.
            WebView newWebview = new WebView(getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebview);
            // sendToTarget hands the transport back so that WebView loads the new window into
            // newWebview.
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    public class PolicyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            view.invalidate();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the WebView visible as soon as any page starts loading, including one reached
            // through a redirect.
            view.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // The dialog shows a Korean message saying that an SSL certificate error occurred.
            // Both buttons call handler.cancel, so the page load stops whichever button is
            // pressed.
            final AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());

            AlertDialog alertDialog = builder2.create();

            alertDialog.setTitle(getString(Strings.confirm));
            alertDialog.setMessage("ssl 인증서 오류가 발생했습니다.");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(Strings.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(Strings.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            alertDialog.show();
        }
    }
}
