/*
 * Shows an ad's HTML markup, taken from the "adopAdCode" intent extra, full screen in a WebView
 * centered on a black background. The page can close the activity by calling closeBtnClick on the
 * JavaScript object named "adop".
 */
package com.prilatec.sdk.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.nio.charset.Charset;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.CustomWebView;

/**
 * Interstitial 애드캠페인 출력을 위한 Activity 작업 클래스입니다.
 */

@SuppressLint("JavascriptInterface")
public class InterstitialAdopActivity extends Activity {
    
    /**
     * Created and filled in onCreate, and it is the only child of the root layout.
     */
    private WebView mWebView;

    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Window features and flags are set before super.onCreate and before any content view,
        // since requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        try{
            // If the extra is absent this is null, so getBytes below throws and the catch logs it
            // before any content view is set.
            final String adopAdCode = getIntent().getStringExtra("adopAdCode");
            
            RelativeLayout layout = new RelativeLayout(this);
            layout.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams paramMain = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            mWebView = new CustomWebView(this);
            
            // An initial scale of 1 percent, with overview mode and a wide viewport, starts the
            // page zoomed out so its full width fits the screen.
            mWebView.setInitialScale(1);
            
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Scripts in the ad may open new windows without a user gesture.
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            
            mWebView.setScrollbarFadingEnabled(false);
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            
            String adopCampaignHtmlData = adopAdCode;
            // The markup is sent as base64 so that '#', '%' and similar characters in it are not
            // read as URL syntax by loadData.
            String encodedHtml = Base64.encodeToString(adopCampaignHtmlData.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            mWebView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
            
            // The WebView is full width and as tall as its rendered content, and it is centered
            // both ways, so the black background shows above and below a short page.
            RelativeLayout.LayoutParams webViewLayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            webViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            webViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            webViewLayoutParams.setMargins(0, 0, 0, 0);
            mWebView.setLayoutParams(webViewLayoutParams);
            
            layout.addView(mWebView);
            // Only methods annotated @JavascriptInterface are reachable from the page, and
            // closeBtnClick ends the activity.
            mWebView.addJavascriptInterface(new Object()
            {
                @JavascriptInterface 
                public void closeBtnClick() {        
                    finish();
                }
            }, "adop");
                    
            setContentView(layout, paramMain);
        
        } catch (Exception e ) {
            // Any failure during setup is only logged, and the activity is not finished here.
            LogUtil.write_Log("2d4833cf-330b-11e8-bbc3-02c31b446301", "Exception Acme Interstitial onCreate : " + e.getMessage());
        }
        
        
        
    }
    
}
