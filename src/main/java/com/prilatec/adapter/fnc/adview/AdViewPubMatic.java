/*
 * Builds a PubMatic OpenWrap banner for the ad module. loadAdView splits the ad code, sets
 * SDK-wide OpenWrap options (log level, store URL, COPPA), picks a banner size, then creates and
 * loads a POBBannerView. The listener adds the centered banner to the module and reports success,
 * failure or clicks back to it. The module is returned at once, before any ad arrives, and
 * onDestroy releases the banner from the last load.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import java.net.MalformedURLException;
import java.net.URL;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class AdViewPubMatic {

    private String TAG = "ec4a2c71-58c8-11ed-a117-026864a21938";
    private AdViewModule mAdview;
    private AdEntry adEntry = null;
    private POBBannerView mAdViewPubmatic;
    private ARPMEntry mLabelEntry;

    private String PUBLISHER_ID= null;
    private String APP_ID= null;
    private String ZONE_ID= null;
    private String STORE_URL= null;


    public View loadAdView(AdViewModule m, final AdEntry ad, ARPMEntry labelEntry) {

        try{

            mAdview = m;
            adEntry = ad;
            mLabelEntry = labelEntry;

            // Ad code format: storeUrl|publisherId|profileId|adUnitId
            String[] value = adEntry.getAdcode().split("\\|");

            // The pipe is escaped because split takes a regex, and trailing empty parts are
            // dropped, so "u|p|12|" yields 3 parts. With any count other than 4, the fields keep
            // their earlier values, or null on a first load, and a null APP_ID makes
            // Integer.parseInt throw into the outer catch.
            if(value.length == 4) {
                STORE_URL = value[0];
                PUBLISHER_ID = value[1];
                APP_ID = value[2];
                ZONE_ID = value[3];
            }

            if(Common.isDEBUG()){
                OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Debug);
            }

            POBApplicationInfo pubStoreConfig = new POBApplicationInfo();
            // A malformed or null store URL is only logged, and the application info is still set
            // without it.
            try {
                pubStoreConfig.setStoreURL(new URL(STORE_URL));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Application info, COPPA and log level are SDK-wide, so each load overwrites what an
            // earlier banner set.
            OpenWrapSDK.setApplicationInfo(pubStoreConfig);

            if (AdOption.getInstance().isChildDirected()) {
                OpenWrapSDK.setCoppa(true);
            }else{
                OpenWrapSDK.setCoppa(false);
            }

            // 320x50 stays the size for any string other than the two matched below.
            POBAdSize adSize = POBAdSize.BANNER_SIZE_320x50;

            if(adEntry.getbSize().equals("300x250")) {
                adSize = POBAdSize.BANNER_SIZE_300x250;
            }else if(adEntry.getbSize().equals("320x100")) {
                adSize = POBAdSize.BANNER_SIZE_320x100;
            }

            mAdViewPubmatic = new POBBannerView(mAdview.getCurrentContext());
            mAdViewPubmatic.init(PUBLISHER_ID, Integer.parseInt(APP_ID), ZONE_ID, adSize);

            mAdViewPubmatic.setListener(new POBBannerView.POBBannerViewListener() {

                @Override
                public void onAdReceived(@NonNull POBBannerView bannerView) {
                    super.onAdReceived(bannerView);
                    FNCLog.write(TAG, "onAdReceived");

                    // The banner becomes visible only here, wrapped by setPlaceCenter, and success
                    // is reported after it is attached.
                    mAdview.addView(mAdview.setPlaceCenter(mAdViewPubmatic, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError adError) {
                    super.onAdFailed(bannerView, adError);
                    FNCLog.write(TAG, "onAdFailed error : " + adError.toString());

                    new BMAdError(301).printMsg(TAG,adError.toString());
                    // Error code 1002 is reported as no-fill, and every other code as a plain
                    // failure.
                    if(adError.getErrorCode() == 1002) {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    }else{
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdOpened(@NonNull POBBannerView bannerView) {
                    super.onAdOpened(bannerView);
                    FNCLog.write(TAG, "onAdOpened");

                }

                @Override
                public void onAppLeaving(@NonNull POBBannerView bannerView) {
                    super.onAppLeaving(bannerView);
                    FNCLog.write(TAG, "onAppLeaving");

                }

                @Override
                public void onAdClicked(@NonNull POBBannerView bannerView) {
                    super.onAdClicked(bannerView);
                    FNCLog.write(TAG, "onAdClicked");

                    // Clicks are the only interaction forwarded to the module, while open, leave
                    // and close are only logged.
                    mAdview.loadClicked(adEntry);

                }

                @Override
                public void onAdClosed(@NonNull POBBannerView bannerView) {
                    super.onAdClosed(bannerView);
                    FNCLog.write(TAG, "onAdClosed");

                }
            });
            mAdViewPubmatic.loadAd();

        }catch (Exception e){
            // Any setup exception, such as a non-numeric profile id, is reported as TYPE_FAIL for
            // the passed-in entry.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), ad);

        }

        return mAdview;
    }

    public void onDestroy() {
        // Guards against destroy before any load, or after a load that threw before the banner was
        // built.
        if( mAdViewPubmatic != null )
            mAdViewPubmatic.destroy();

    }
}
