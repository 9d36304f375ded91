/*
 * Loads an InMobi banner into an AdViewModule. loadAdView reads the app id and numeric placement
 * id from the entry, builds a GDPR consent object and initializes the InMobi SDK; when
 * initialization reports no error, inmobiLoadAd creates the banner, sizes it from the entry, adds
 * it centred to the module and starts the load. The listener passes load success, load failure and
 * clicks to the module, and only logs the other banner events. Initialization errors and
 * exceptions during banner setup are reported as TYPE_FAIL.
 */
package com.prilatec.adapter.fc.adview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class AdViewInMobi {
    private String TAG = "f32a2be4-476b-4ddb-85dc-27e98e81e111";
    private AdViewModule mAdView;
    private Context mContext;

    //----- 에드 관련
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    //----- Ad Property
    private String APP_ID = null, ZONE_ID = null;
    private boolean isInitialized = false;
    private InMobiBanner inmobiAdView;
    private JSONObject consentObject;

    //----- Listener
    private BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            super.onAdDismissed(inMobiBanner);
            FCLog.write(TAG, "onAdDismissed");
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            super.onAdDisplayed(inMobiBanner);
            FCLog.write(TAG, "onAdDisplayed");
        }

        @Override
        public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiBanner, map);
            FCLog.write(TAG, "onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            super.onUserLeftApplication(inMobiBanner);
            FCLog.write(TAG, "onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onAdClicked(inMobiBanner, map);
            FCLog.write(TAG, "onAdClicked");
            // Besides the load results, onAdClicked is the only callback here that reaches the
            // module.
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onAdFetchSuccessful(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
            FCLog.write(TAG, "onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus requestStatus) {
            super.onAdLoadFailed(inMobiBanner, requestStatus);
            FCLog.write(TAG, "onAdLoadFailed");
            new BMAdError(301).printMsg(TAG, requestStatus.getMessage());
            // Every load failure is reported as TYPE_FAIL; no request status is mapped to NOFILL
            // here.
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
            FCLog.write(TAG, "onAdLoadSucceeded");
            mAdView.loadSuccess(adEntry);
        }
    };

    private void inmobiLoadAd(){
        try {
            // The pub id must parse as a long placement id; a non-numeric value throws
            // NumberFormatException, caught below and reported as TYPE_FAIL.
            inmobiAdView = new InMobiBanner(mContext, Long.parseLong(ZONE_ID));
            inmobiAdView.setListener(bannerAdEventListener);

            final float density = mContext.getResources().getDisplayMetrics().density;

            //----- SettingSize
            RelativeLayout.LayoutParams params;
            // Only an exact "300x250" gets a 300x250 dp box; every other size falls back to 320x50
            // dp, rounded to pixels, e.g. at density 2.625 that is 840 by 131 px (131.25 rounded).
            if ((adEntry).getbSize().equals("300x250")) {
                params = new RelativeLayout.LayoutParams(Math.round(300 * density), Math.round(250 * density));
            } else {
                params = new RelativeLayout.LayoutParams(Math.round(320 * density), Math.round(50 * density));
            }
            inmobiAdView.setLayoutParams(params);

            // The banner is placed in the module before load is called, so onAdLoadSucceeded only
            // needs to report success.
            mAdView.addView(mAdView.setPlaceCenter(inmobiAdView, adEntry));

            inmobiAdView.load();
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public View loadAdView(AdViewModule module, AdEntry aEntry, ARPMEntry arpmEntry) {
        mAdView = module;
        mLabelEntry = arpmEntry;
        adEntry = aEntry;
        mContext = mAdView.getCurrentContext();

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        // A JSONException from put is only printed, and init proceeds with the object as it
        // stands.
        consentObject = new JSONObject();
        //----- SDK 초기화 시 GDPR Consent값 추가
        try {
            consentObject.put("gdpr_consent_available", true);
        } catch (Exception e){
            e.printStackTrace();
        }

        InMobiSdk.init(mContext, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A non-null error reports TYPE_FAIL and no banner is created, so onDestroy then
                // does nothing.
                if(error!=null) {
                    new BMAdError(300).printMsg();
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }else{
                    FCLog.write(TAG, "InMobi Init Successful");
                    inmobiLoadAd();
                }
            }
        });

        // inmobiAdView is set only by inmobiLoadAd, so this is null unless the init callback has
        // already run by the time init returns.
        return inmobiAdView;
    }

    public void onDestroy() {
        if (inmobiAdView != null)
            inmobiAdView.destroy();
    }
}
