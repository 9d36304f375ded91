/*
 * Full-screen portrait activity that renders the interstitial HTML from the "adopAdCode" extra in
 * a WebView on a black background. The page closes the activity by calling closeBtnClick on the
 * JavaScript object named "adop". Setup failures are only logged.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.CustomWebView;

import java.nio.charset.Charset;

public class InterstitialAtomActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        try{
            Intent intent = getIntent();
            String adTag = intent.getStringExtra("adopAdCode");

            RelativeLayout layout = new RelativeLayout(this);
            layout.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams mm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            webView = new CustomWebView(this);
            // Initial scale 1, together with overview mode and a wide viewport, lets a page wider
            // than the screen be zoomed out to fit its width.
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true); //웹뷰에 맞추기
            webView.getSettings().setUseWideViewPort(true);  // wide viewport 설정
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setScrollbarFadingEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            // The markup is Base64-encoded because loadData otherwise treats characters such as
            // '#' and '%' as URL syntax. A missing extra makes getBytes throw, which lands in the
            // catch.
            String encodedHtml = Base64.encodeToString(adTag.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The view spans the width and wraps its height, so these rules center it vertically
            // on the black layout.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.setMargins(0, 0, 0, 0);
            webView.setLayoutParams(params);

            layout.addView(webView);

            // Lets the ad's close button finish this activity
            class MyJavaScriptInterface
            {
                /**
                 * Without this annotation the method is not reachable from page script on current
                 * Android versions, and from the page it is called as adop.closeBtnClick().
                 */
                @JavascriptInterface
                public void closeBtnClick()
                {
                    finish();
                }
            }

            webView.addJavascriptInterface(new MyJavaScriptInterface(), "adop");

            setContentView(layout, mm);
        }catch (Exception e){
            // The exception is only logged, and the activity is not finished here.
            FNCLog.write("2d4833cf-330b-11e8-bbc3-02c31b446301", "Exception Adop Interstitial onCreate : " + e.getMessage());
        }
    }

}
