/*
 * Loads a Pangle banner into an AdViewModule. loadAdView stores the module and entry, then
 * initializes the Pangle SDK with the entry's ad code as app id and with consent settings applied.
 * On init success it calls loadPangleAd, which requests a banner for the entry's pub id and, once
 * loaded, places it centered in the module. loadPangleAd reads the fields that loadAdView sets, so
 * it only works after loadAdView has run. onDestroy destroys the last banner that was loaded.
 */
package com.prilatec.adapter.fnc.adview;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class AdViewPangle {

    private String TAG = "640ab9f2-d8b8-11eb-8e02-021baddf8c08"; // For Log

    // Module for SDK operations
    private AdViewModule mAdview;
    private PAGBannerAd mPangleAdView = null;

    // ARPM's model variable
    private ARPMEntry mLabelEntry;

    // Ad entry being loaded
    private AdEntry adEntry = null;
    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Created in loadAdView on the calling thread, so init failures are reported on that thread's
     * Looper.
     */
    private Handler mHandler;

    private void loadPangleAd(){
        // Only "300x250" selects 300x250. Every other size string, including "320x100", falls back
        // to 320x50.
        PAGBannerSize size = PAGBannerSize.BANNER_W_320_H_50;

        if(adEntry.getbSize().equals("300x250")){
            size = PAGBannerSize.BANNER_W_300_H_250;
        }

        PAGBannerRequest bannerRequest = new PAGBannerRequest(size);

        //loadAd
        PAGBannerAd.loadAd(ZONE_ID, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(final int errorCode, final String errorMsg) {
                // The zone id is logged so that a failure can be matched to the pub id that was
                // requested.
                FNCLog.write(TAG, "onError : " + ZONE_ID);
                FNCLog.write(TAG, "errorMsg : " + errorMsg);

                new BMAdError(301).printMsg(TAG, errorMsg);

                // 20001: no fill
                if(errorCode ==  20001)
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                else
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

            @Override
            public void onAdLoaded(final PAGBannerAd pangleAd) {
                FNCLog.write(TAG, "onAdLoaded.");

                // The loaded ad is stored so that onDestroy can destroy it later.
                mPangleAdView = pangleAd;

                pangleAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {

                    @Override
                    public void onAdShowed() {
                        FNCLog.write(TAG, "onAdShow.");
                    }

                    @Override
                    public void onAdClicked() {
                        FNCLog.write(TAG, "onAdClicked.");
                        mAdview.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdDismissed() {
                        FNCLog.write(TAG, "onAdDismissed.");
                    }

                });

                View mBannerView = pangleAd.getBannerView();
                // The module's background is set to white before the banner is added, and success
                // is reported only after the view is in place.
                mAdview.setBackgroundColor(Color.WHITE);
                mAdview.addView(mAdview.setPlaceCenter(mBannerView, adEntry));
                mAdview.loadSuccess(adEntry);
            }
        });
    }

    /**
     * Initializes the Pangle SDK and loads a banner ad into the given ad view.
     * @param adview     : module that hosts the banner
     * @param adinfo     : AdEntry's model variable
     * @param arpmInfo   : ARPMEntry's model variable
     * @return : adview view
     */

    public View loadAdView(AdViewModule adview, final AdEntry adinfo, ARPMEntry arpmInfo) {

        try {
            mAdview         	= adview;
            adEntry    		    = adinfo;
            mLabelEntry				 = arpmInfo;

            APP_ID = adinfo.getAdcode();
            ZONE_ID = adinfo.getPubid();

            // new Handler() binds to the Looper of the current thread. If the thread has none, the
            // constructor throws, and the catch block reports TYPE_FAIL.
            mHandler = new Handler();

            PAGConfig.Builder builder = new PAGConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false); // 다중프로세스 지원 여부

            // The consent settings are applied to the builder, and the builder they return
            // replaces the local one before build.
            GDPRSettings gdpr = new GDPRSettings(adview.getContext());

            builder = gdpr.setPangleAds(builder);

            PAGSdk.init(adview.getContext(), builder.build(), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    FNCLog.write(TAG, "init Success : ");
                    // The banner request starts only after the SDK reports a successful init.
                    loadPangleAd();
                }

                @Override
                public void fail(final int code, final String msg) {
                    FNCLog.write(TAG, "init Fail : [" + code + "][" + msg + "]");

                    // Only the failure path is posted through mHandler. The success path calls
                    // loadPangleAd directly, on whatever thread the SDK uses for the callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            new BMAdError(300).printMsg(TAG, msg);
                            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                        }
                    });
                }
            });

        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
        }

        // The module is returned at once; the banner is added later, in onAdLoaded.
        return mAdview;
    }

    public void onDestroy() {

        // Only a banner that reached onAdLoaded is destroyed; if loading failed, there is nothing
        // to release.
        if(mPangleAdView != null) {
            mPangleAdView.destroy();
        }
    }
}
