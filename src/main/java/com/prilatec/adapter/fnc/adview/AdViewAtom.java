/*
 * Shows an HTML banner held in the entry's adcode inside a WebView. When the markup contains a
 * doctype, the view gets JavaScript and DOM storage and loads the markup while hidden. It becomes
 * visible when the page finishes, and http or https links open outside the app. The WebView is
 * centered into the module and success is reported at once. Markup without a doctype is reported
 * as no fill.
 */
package com.prilatec.adapter.fnc.adview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

public class AdViewAtom {
    /**
     * Used as the tag when error messages are printed.
     */
    private String TAG = "2d4833cf-330b-11e8-bbc3-02c31b446301";
    private WebView webView;
    private AdViewModule mAdview;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    /*******************
     * Banner network included file and load
     *******************/


    public View loadAdView(AdViewModule adviewModule, AdEntry adViewEntry, ARPMEntry label) {
        // The arguments are stored before the try so the catch block can still report against this
        // entry.
        mAdview = adviewModule;
        mLabelEntry = label;
        adEntry = adViewEntry;

        try {
            // 기존 웹뷰가 있으면 제거
            if (webView != null) {
                // Each call builds a new WebView, and any previous one is destroyed first.
                webView.destroy();
            }

            webView = new WebView(mAdview.getContext());
            String webData = adViewEntry.getAdcode();
            // Null markup, or markup such as "<html>...</html>" without the doctype, falls to the
            // no-fill branch.
            if (webData != null && webData.contains("<!DOCTYPE html>")) {
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webView.setNetworkAvailable(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // A null base URL and the UTF-8 encoding are used.
                webView.loadDataWithBaseURL(null, webData, "text/html;", "UTF-8", null);
                webView.bringToFront();
                // The view stays GONE until onPageFinished, so a half-rendered banner is not
                // shown.
                webView.setVisibility(View.GONE);
                webView.setWebViewClient(new WebViewClient() {
                    //  onPageFinished 될때 webview 노출
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Uri uri = request.getUrl();

                        if (uri.toString().contains("http://") || uri.toString().contains("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the module's
                            // current context even when that context is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mAdview.getCurrentContext().startActivity(intent);
                        }

                        return true;
                    }
                });

                // 배너뷰를 가운데 배치해 추가
                mAdview.addView(mAdview.setPlaceCenter(webView, adEntry));
                // Success is reported as soon as the view is added, before the page has finished
                // loading.
                mAdview.loadSuccess(adEntry);

            } else {
                BMAdError error = new BMAdError(301);
                error.printMsg(TAG, "no ad");
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            }
        } catch (Exception e) {
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        // Every path returns the module object rather than the WebView.
        return mAdview;
    }
}
