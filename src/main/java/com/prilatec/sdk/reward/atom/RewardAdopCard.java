/*
 * Shows the end card that follows a reward video, built from the entry in the "adcode" extra. The
 * entry's type field picks the content. "tem" renders the entry's markup in a WebView whose links
 * open outside the app. An empty type or "img" downloads the main image on a worker thread and
 * makes it a link to a tracked landing URL. Any other type leaves both hidden. Back, the close
 * button and a failed image all leave through onBackPressed, which reports completed and then
 * closed to the static listener.
 */
package com.prilatec.sdk.reward.atom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import com.prilatec.sdk.LogUtil;
import com.ixretor.whosfanglobal.R;

import model.RewardAdopEntry;
import model.RewardAdopListener;

/**
 * Reward 캠페인 출력을 위한 EndCard 출력 클래스입니다.
 */

public class RewardAdopCard extends Activity {
    private ImageView closeButton;
    private ImageView mainImage;
    private ImageView logoImage;
    private WebView webView;
    /**
     * This is static and set through setCallback, so it must be set before the card opens, because
     * the close path calls it.
     */
    private static RewardAdopListener callback;
    public static Context appContext;
    
    /**
     * Written by the download thread and then read on the UI thread, it stays null when the
     * download or decoding fails.
     */
    private Bitmap mainBitmap = null;
    /**
     * Static, so the click listeners and the download thread read the entry of the card opened
     * most recently.
     */
    private static RewardAdopEntry adEntry;
    
    // Get the parameter to click Url.
    private static String buildClickUrl(RewardAdopEntry record) {
        // Builds the tracking link. The entry's fields fill the query parameters in order, adt is
        // fixed to video, and r carries the landing URL form-encoded, so a landing of a b&c
        // becomes a+b%26c. If encoding fails, the formatted link holds the word null for r.
        String encodedClickUrl      = null;

        try {
            // The landing URL is form-encoded so that its own ? and & do not split the outer
            // query.
            encodedClickUrl         = URLEncoder.encode(record.getLandingUrl(), "utf-8");
        } catch( UnsupportedEncodingException e ) {
            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","ACME Atom Reward parseClickUrl : " + e.toString());
        }

        return String.format("https://dsp.adserver.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s",
                record.getU(),
                record.getG(),
                record.getC(),
                record.getCm(),
                record.getTa(),
                record.getI(),
                record.getIg(),
                record.getAr(),
                record.getTp(),
                record.getPa(),
                record.getPf(),
                record.getPp(),
                record.getRg(),
                encodedClickUrl
        );
    }
    
    public static void setCallback(RewardAdopListener cb) {
        callback = cb;
    }
    
    /**
     * Finishes first, then reports completed and closed, because reaching the card counts as
     * completing the reward.
     */
    @Override
    public void onBackPressed() {
        finish();
        callback.onCompleted();
        callback.onClosed();
    }
    
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        setContentView(R.layout.adop_reward_card);
        // orientation
        if( Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Kept so the WebView client can start the outside viewer from this activity.
        appContext = this;
        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","Reward End Card loaded.");
        adEntry = (RewardAdopEntry) getIntent().getSerializableExtra("adcode");
        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301"," rewardAdopEntry.getEty(): " + adEntry.getEty());
        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301"," rewardAdopEntry.getEt(): " + adEntry.getEt());
        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301"," rewardAdopEntry.getRe(): " + adEntry.getRe());
        // The entry's markup is read whatever the type, but only the "tem" branch uses it.
        String html = adEntry.getEt();
        
        // 엔드카드 WebView
        webView = myFindViewById(R.id.adop_cardWebView);
        // Only "tem" shows the WebView. The image branch below needs an empty or "img" type, so
        // the two never show together.
        if("tem".equals(adEntry.getEty())) {
            webView.getSettings().setJavaScriptEnabled(true);
            // loadDataWithBaseURL takes the markup as it is, so '#' or '%' in it is not read as URL
            // syntax.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // Both overloads open the target in an outside viewer and return true, so the WebView
            // itself never navigates away from the card. The request form is the one called from
            // API 24 on.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    appContext.startActivity(intent); 
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","landing Url = " + url );
                    return true;
                }
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    appContext.startActivity(intent); 
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","landing getUrl = " + request.getUrl());
                    return true;
                }
            });
            // Raised above the main image so the markup is not hidden by it.
            webView.bringToFront(); 
            webView.setVisibility(View.VISIBLE);
            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","webView.setVisibility(View.VISIBLE);");
        } else {
            webView.setVisibility(View.GONE);
        }
        
        // 닫기 버튼
        closeButton = myFindViewById(R.id.adop_cardCloseButton);
        // Raised so it stays tappable over the WebView.
        closeButton.bringToFront();
        closeButton.setOnClickListener(new View.OnClickListener() {
                       
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 메인 이미지
        
        mainImage = myFindViewById(R.id.adop_cardMainImage);
        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","TextUtils.isEmpty(rewardAdopEntry.getEty()) : " + TextUtils.isEmpty(adEntry.getEty()));
        if (TextUtils.isEmpty(adEntry.getEty()) ||  "img".equals(adEntry.getEty()))   {
            Thread  mainImageThread = new Thread(){
                
                @Override
                public void run(){
                    try{
                        // The connection type is chosen by substring. A link containing https gets
                        // an HttpsURLConnection and one with only http gets a plain one. Anything
                        // else skips the download and leaves the bitmap null, so the card closes.
                        URL mainImageUrl = new URL(adEntry.getRe());
                    
                        if( adEntry.getRe().contains("https") ) {
                            // Both are declared outside the try so the finally block can release
                            // whichever was opened.
                            HttpsURLConnection mainImageConnection             = null;
                            InputStream mainImageInputStream             = null;
                    
                            try {
                                mainImageConnection     = ( HttpsURLConnection )mainImageUrl.openConnection();
                                // Connecting and reading each wait at most 5,000 ms before failing
                                // with an IOException.
                                mainImageConnection.setConnectTimeout( 5000 );
                                mainImageConnection.setReadTimeout( 5000 );
                                mainImageConnection.setDoInput( true );
                                mainImageConnection.connect();
                    
                                mainImageInputStream     = mainImageConnection.getInputStream();
                                // decodeStream gives null for data it cannot decode, which also
                                // closes the card.
                                mainBitmap                 = BitmapFactory.decodeStream( mainImageInputStream );
                            } catch ( IOException e ) {
                            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","RewardAdopCard mainImage(https) IOException : " + e.toString());
                            } finally {
                                if( null != mainImageInputStream ) {
                                    mainImageInputStream.close();
                                }
                    
                                if( null != mainImageConnection ) {
                                    mainImageConnection.disconnect();
                                }
                            }
                        } else if( adEntry.getRe().contains("http") ) {
                            HttpURLConnection mainImageConnection             = null;
                            InputStream mainImageInputStream             = null;
                    
                            try {
                                // Same steps as the https branch, over a plain connection.
                                mainImageConnection     = ( HttpURLConnection )mainImageUrl.openConnection();
                                mainImageConnection.setConnectTimeout( 5000 );
                                mainImageConnection.setReadTimeout( 5000 );
                                mainImageConnection.setDoInput( true );
                                mainImageConnection.connect();
                    
                                mainImageInputStream     = mainImageConnection.getInputStream();
                                mainBitmap                 = BitmapFactory.decodeStream( mainImageInputStream );
                            } catch ( IOException e ) {
                                LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","RewardAdopCard mainImage(http) IOException : " + e.toString());
                            } finally {
                                if( null != mainImageInputStream ) {
                                    mainImageInputStream.close();
                                }
                    
                                if( null != mainImageConnection ) {
                                    mainImageConnection.disconnect();
                                }
                            }
                        }
                    } catch ( MalformedURLException e ) {
                        // A malformed link is logged, and any other exception, including one from
                        // closing the stream, is printed. Either way the UI step below still runs.
                        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","RewardAdopCard mainImage MalformedURLException : " + e.toString());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // The result goes back to the UI thread, which does not wait for the download.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The card may have been closed while its image was loading.
                            if (isFinishing()) {
                                // Returning here keeps onBackPressed from reporting completion a
                                // second time.
                                return;
                            }
                            try{
                                if(mainBitmap == null) {
                                    // With no image, the card closes once the download ends. It
                                    // still reports completion.
                                    onBackPressed();
                                }
                                else {
                                    mainImage.setImageBitmap(mainBitmap);
                                }
                            }catch(Exception e){
                                LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","RewardAdopCard mainImage Exception : " + e.toString());
                                // A failure while setting the image closes the card the same way.
                                onBackPressed();
                            }
                        }
                    });
                }
            };
        
            // The thread runs on its own and the listeners below are set at once, so the image can
            // be tapped before it is drawn.
            mainImageThread.start();
            
            mainImage.setOnClickListener(new View.OnClickListener() {
            
                public void onClick(View v) {
                    // Opens the tracked link built from the entry and reports clicked, while the
                    // card itself stays open.
                    final Intent    landingIntent            = new Intent(Intent.ACTION_VIEW, Uri.parse(buildClickUrl(adEntry)));
                    startActivity(landingIntent);
                    callback.onClicked();
                }
            });
            
            // 로고 이미지
            logoImage = myFindViewById(R.id.adop_cardLogoImage);
            // Raised above the main image and shown only in the image branch. Tapping it opens a
            // fixed address, not the tracked link.
            logoImage.bringToFront();
            logoImage.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    final Intent    logoLandingIntent            = new Intent(Intent.ACTION_VIEW, Uri.parse("https://adserver.example"));
                    startActivity(logoLandingIntent);
                }
            });
            logoImage.setVisibility(View.VISIBLE);
            
            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","adopCardLogoImage.setVisibility(View.VISIBLE); ");
        } else {
            // For "tem" or any other type, the main image is removed from the layout.
            mainImage.setVisibility(View.GONE); 
            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301"," adopCardMainImage.setVisibility(View.GONE) ");
        }
    
    }

    /**
     *
     * @param findId
     *
     * 변환된 findViewById
     */
    @SuppressWarnings("unchecked")
    private <VIEW extends View> VIEW myFindViewById(final int findId){
        // The cast is unchecked, so the view takes the type of the variable it is assigned to, and
        // a mismatch throws ClassCastException there.
        return (VIEW) findViewById(findId);
    }
    
}
