/*
 * Connects InMobi interstitials to the InterstitialModule. loadInterstitial takes the account ID
 * from the adcode and the placement from the pubid, builds a consent object and initializes the
 * InMobi SDK. Only a successful init callback leads to inmobiLoadAd, which creates the
 * interstitial and loads it. The event listener reports load success, load failure (no fill or
 * plain failure), dismissal and display failure to the module. Show displays the ad once the
 * module reports it loaded. Unlike the AppLovin path, there is no timeout.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InterstitialInMobi {
    private String TAG = "f32a2be4-476b-4ddb-85dc-27e98e81e111";
    private InterstitialModule mInterstitial;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private String APP_ID = null, ZONE_ID = null;
    /**
     * Passed to InMobiSdk.init along with the account ID.
     */
    private JSONObject consentObject;
    private InMobiInterstitial mInmobiInterstitialAd;
    private Activity mActivity;

    /**
     * mInmobiInterstitialAd exists as soon as inmobiLoadAd runs, before any fill, so the module's
     * isLoaded check is also required.
     */
    public void Show() {
        if (mInmobiInterstitialAd != null) {
            if (mInterstitial.isLoaded()) {
                mInmobiInterstitialAd.show();
                mInterstitial.showAd();
            }
        }
    }

    /**
     * Returns TAG immediately; the outcome arrives through the init callback and then the ad
     * listener.
     */
    public String loadInterstitial(InterstitialModule mediationInterstitial, AdEntry entry, ARPMEntry mLabelEntry) {
        mInterstitial = mediationInterstitial;
        adOpt = AdOption.getInstance();
        this.mLabelEntry = mLabelEntry;
        APP_ID = entry.getAdcode();
        ZONE_ID = entry.getPubid();
        mActivity = mInterstitial.getCurrentActivity();

        //Setting the GDPR boolean
        consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);

        } catch (Exception e) {
            // Failing to build the consent object is reported as code 300 and TYPE_FAIL.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        InMobiSdk.init(mActivity, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A non-null init error is reported as code 300 and TYPE_FAIL, and no load is
                // attempted.
                if (error != null) {
                    new BMAdError(300).printMsg(TAG, error.getMessage());
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                } else {
                    FCLog.write(TAG, "Init Successful");
                    inmobiLoadAd();
                }
            }
        });

        return TAG;
    }


    private void inmobiLoadAd() {
        try {
            FCLog.write(TAG, "load call");
            // The pubid must be a numeric placement ID; for example, "1234" parses, but an empty
            // or non-numeric value makes Long.parseLong throw, and the failure is reported below
            // as code 300.
            mInmobiInterstitialAd = new InMobiInterstitial(mActivity, Long.parseLong(ZONE_ID), interstitialAdEventListener);
            mInmobiInterstitialAd.load();
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    //region ==== InMobi 전면==

    //Initialize the interstitial ad listener
    private InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {
        // Handlers call super first, then log; only dismiss, display failure, load failure and load
        // success report to the module.
        @Override
        public void onAdDismissed(InMobiInterstitial interstitialAd) {
            super.onAdDismissed(interstitialAd);
            FCLog.write(TAG, "onAdDismissed");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitialAd) {
            super.onAdDisplayFailed(interstitialAd);
            FCLog.write(TAG, "onAdDisplayFailed");
            // A display failure is reported to the module as a close, the same as a dismissal.
            mInterstitial.loadClose();
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            super.onAdDisplayed(interstitialAd, info);
            FCLog.write(TAG, "onAdDisplayed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitialAd) {
            super.onAdWillDisplay(interstitialAd);
            // Logs the creative ID and meta info just before the ad is shown.
            FCLog.write(TAG, "onAdWillDisplay : " + interstitialAd.getCreativeId() + " / " + "metaInfo : " + interstitialAd.getAdMetaInfo());
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial interstitialAd, Map<Object, Object> rewards) {
            super.onRewardsUnlocked(interstitialAd, rewards);
            FCLog.write(TAG, "onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitialAd) {
            super.onUserLeftApplication(interstitialAd);
            FCLog.write(TAG, "onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiInterstitial interstitialAd, Map<Object, Object> params) {
            super.onAdClicked(interstitialAd, params);
            FCLog.write(TAG, "onAdClicked");
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            super.onAdFetchSuccessful(interstitialAd, info);
            // A successful fetch is only logged; the module hears about the ad in
            // onAdLoadSucceeded.
            FCLog.write(TAG, "onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitialAd, InMobiAdRequestStatus requestStatus) {
            super.onAdLoadFailed(interstitialAd, requestStatus);
            FCLog.write(TAG, "onAdLoadFailed : " + requestStatus.getMessage() + "/ code : " + requestStatus.getStatusCode());
            new BMAdError(301).printMsg(TAG, requestStatus.getMessage());

            // Only NO_FILL is reported as TYPE_NOFILL; every other status code becomes TYPE_FAIL.
            // The status message is logged under error 301 first.
            if (requestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            super.onAdLoadSucceeded(interstitialAd, info);
            FCLog.write(TAG, "onAdLoadSucceeded");
            // The success code is set before loadAd, so the module holds this adapter's TAG when
            // it handles the load.
            mInterstitial.nSuccesCode = TAG;
            mInterstitial.loadAd();
        }
    };

    //endregion
}
