/*
 * Loads a Unity Ads banner into the host AdViewModule and reports load success, no-fill, failure
 * and clicks to it. loadAdView reads the activity and the zone and app ids from the entry, and
 * initializes the SDK if needed. It then requests a BannerView only if the SDK reports itself
 * initialized at that moment. The banner listener places the loaded view in the module and
 * forwards outcomes, and onDestroy releases the banner built by the last load.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdViewUnityAds {
    private String TAG = "2e88609b-d916-11e9-9e1d-02c31b446301";
    private AdViewModule mAdView = null;
    private Activity mActivity = null;

    private String APP_ID = null;

    private String ZONE_ID = null;

    private BannerView UnityAdsView = null;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;

    /**
     * Returns the host module itself, not the banner, whether the load was requested or failed.
     */
    public View loadAdView(AdViewModule adView, AdEntry adEntry, ARPMEntry labelInfo) {
        try {
            mActivity = adView.getCurrentActivity();
            this.adEntry = adEntry;
            this.ZONE_ID = adEntry.getPubid();
            this.APP_ID = adEntry.getAdcode();
            this.mAdView = adView;

            if (mActivity == null) {
                throw new Exception("UnityAds SDK requires an Activity context to load");
            }

            LogUtil.write_Log(TAG,"mActivity == null : " + (mActivity==null));
            LogUtil.write_Log(TAG,"UnityAds.isInitialized() : " + UnityAds.isInitialized());
            // initialize is called with the application context and reports only through its
            // listener, which just logs; the outcome is not used to decide whether to load.
            if(!UnityAds.isInitialized()) {
                UnityAds.initialize(mActivity.getApplicationContext()
                        , APP_ID, new IUnityAdsInitializationListener() {
                            @Override
                            public void onInitializationComplete() {
                                FCLog.write(TAG, "onInitializationComplete");
                            }

                            @Override
                            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                                FCLog.write(TAG, "onInitializationFailed");
                            }
                        });

            }

            // This second check runs right after initialize returns, so the banner is requested
            // only if the SDK already reports itself initialized at this point. Otherwise the
            // exception below makes this call a failure.
            if (UnityAds.isInitialized()) {
                // The listener reads the adEntry field through AdViewUnityAds.this; loadAdView set
                // that field from its argument before this point.
                BannerView.IListener listener = new BannerView.Listener() {
                    @Override
                    public void onBannerClick(BannerView bannerView) {
                        super.onBannerClick(bannerView);
                        LogUtil.write_Log(TAG,"onBannerClicked.");
                        mAdView.loadClicked(AdViewUnityAds.this.adEntry);
                    }
                    @Override
                    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                        super.onBannerFailedToLoad(bannerView, bannerErrorInfo);
                        LogUtil.write_Log(TAG,"onBannerFailedToLoad : " + bannerErrorInfo.errorMessage+bannerErrorInfo.errorCode);
                        new BMAdError(301).printMsg(TAG, bannerErrorInfo.errorMessage+ "/"+ bannerErrorInfo.errorCode);

                        // Only BannerErrorCode.NO_FILL is reported as no-fill; any other error
                        // code, including a null one, is reported as a plain failure.
                        if (BannerErrorCode.NO_FILL.equals(bannerErrorInfo.errorCode)) {
                            mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), AdViewUnityAds.this.adEntry);
                        } else {
                            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdViewUnityAds.this.adEntry);
                        }
                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerView) {
                        super.onBannerLeftApplication(bannerView);
                        LogUtil.write_Log(TAG,"onBannerLeftApplication.");
                    }

                    @Override
                    public void onBannerLoaded(BannerView bannerView) {
                        super.onBannerLoaded(bannerView);
                        LogUtil.write_Log(TAG,"banner AD loaded. getWidth = " + bannerView.getSize());
                        // The loaded view is centred and added to the module, the module
                        // background is made transparent, and success is reported last.
                        mAdView.addView(mAdView.setPlaceCenter(bannerView, AdViewUnityAds.this.adEntry));
                        mAdView.setBackgroundColor(Color.TRANSPARENT);
                        mAdView.loadSuccess(AdViewUnityAds.this.adEntry);
                    }
                };

                UnityBannerSize unitySize = null;

                // Exactly "300x250" requests a 300x250 banner. Any other size string gets 320x50,
                // and a null size throws into the catch block.
                if (adEntry.getbSize().equals("300x250")) {
                    LogUtil.write_Log(TAG,"UnityAds 300x250");
                    unitySize = new UnityBannerSize(300, 250);
                } else {
                    LogUtil.write_Log(TAG,"UnityAds 320x50");
                    unitySize = new UnityBannerSize(320, 50);
                }
                // The BannerView is kept in a field so that onDestroy can release it.
                UnityAdsView = new BannerView(mActivity, ZONE_ID, unitySize);
                UnityAdsView.setListener(listener);
                UnityAdsView.load();
            } else {
                throw new Exception("UnityAds Initialize Failed");
            }
        } catch (Exception e) {
            new BMAdError(300).printMsg();
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        return mAdView;

    }

    public void onDestroy() {
        LogUtil.write_Log(TAG,"onDestroy");
        // Only a banner created by a previous load is destroyed; without one, this only logs.
        if (UnityAdsView != null) {
            UnityAdsView.destroy();
        }
    }

}
