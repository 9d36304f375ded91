/*
 * Connects AdColony interstitials to the mediation InterstitialModule. loadInterstitial configures
 * the AdColony SDK with the entry's adcode as the app ID, then requests an ad for the pubid zone.
 * The shared listener reports fill, no-fill and close back to the module. A filled ad is kept in
 * mInterstitialAdColony, which Show, onResume and onDestroy read; it stays null until
 * onRequestFilled runs. loadInterstitial must come first, because onResume needs ZONE_ID and the
 * listener calls into mInterstitial.
 */
package com.prilatec.adapter.fc.interstitial;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;

public class InterstitialAdColony {
    /**
     * TAG is used as the log tag, as the value loadInterstitial returns, and as the success code
     * written into the module on fill.
     */
    private String TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    private InterstitialModule mInterstitial;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private AdColonyAppOptions appOptions;
    private String APP_ID = null, ZONE_ID = null;

    private AdColonyInterstitial mInterstitialAdColony;

    /**
     * Does nothing until a request has been filled; after the SDK shows the ad, the module is told
     * through showAd.
     */
    public void Show() {
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.show();
            mInterstitial.showAd();
        }
    }

    /**
     * Returns TAG whether or not the setup succeeded; the ad itself arrives later through the
     * listener.
     */
    public String loadInterstitial(InterstitialModule mediationInterstitial, AdEntry entry, ARPMEntry mLabelEntry) {
        try {
            mInterstitial = mediationInterstitial;
            adOpt = AdOption.getInstance();
            this.mLabelEntry = mLabelEntry;
            APP_ID = entry.getAdcode();
            ZONE_ID = entry.getPubid();

            appOptions = new AdColonyAppOptions().setKeepScreenOn(true);
            // The COPPA framework flag is added only for child-directed traffic; otherwise it is
            // left unset.
            if (adOpt.isChildDirected())
                appOptions.setPrivacyFrameworkRequired("COPPA", true);
            if (adOpt.getUseServerSideCallback()) {
                // With server-side callbacks on, the AdOption cuid becomes the AdColony user ID,
                // so the callback can name the user.
                appOptions.setUserID(adOpt.getCuid());
                LogUtil.write_Log(TAG, "Use Callback-To-Callback 서버");
            } else {
                LogUtil.write_Log(TAG, "Don't Use Callback-To-Callback 서버");
            }

            // Configuring must happen before requestInterstitial, so that the zone request runs
            // under this app ID and these options.
            AdColony.configure(mInterstitial.getCurrentActivity(), appOptions, APP_ID);
            LogUtil.write_Log(TAG, "UMP status : " + appOptions.getPrivacyFrameworkRequired("GDPR"));
            AdColony.requestInterstitial(ZONE_ID, listener);

        } catch (Exception e) {
            // Any exception during setup is reported as error 300 and TYPE_FAIL, and no request is
            // made.
            LogUtil.write_Log(TAG, "Exception loadInterstitial : " + e.getMessage());
            new BMAdError(300).printMsg();
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return TAG;
    }

    public void onDestroy() {
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.destroy();
        }
    }

    /**
     * Requests again when nothing has been filled yet or when the held ad has expired; an
     * unexpired ad is kept as it is.
     */
    public void onResume() {
        if (mInterstitialAdColony != null) {
            if (mInterstitialAdColony.isExpired()) {
                AdColony.requestInterstitial(ZONE_ID, listener);
            }
        } else {
            AdColony.requestInterstitial(ZONE_ID, listener);
        }

    }

    //region==== Adcolony Listener ====

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            LogUtil.write_Log(TAG, "OnClosed");
            mInterstitial.loadClose();
        }

        @Override
        public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
            // Before reporting close, requests a replacement for the same zone with this same
            // listener, but only once a zone ID has been loaded.
            if (ZONE_ID != null)
                AdColony.requestInterstitial(ZONE_ID, this);

            LogUtil.write_Log(TAG, "onExpiring");
            mInterstitial.loadClose();
        }

        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            LogUtil.write_Log(TAG, "onRewardedVideoAdOpend");
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // The ad is stored before the module is notified, so Show has an object to act on once
            // loadAd has been called.
            mInterstitialAdColony = adColonyInterstitial;
            mInterstitial.nSuccesCode = TAG;
            mInterstitial.loadAd();
            LogUtil.write_Log(TAG, "onRequestFilled");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone adColonyZone) {
            LogUtil.write_Log(TAG, "onRequestNotFilled : " + adColonyZone.getZoneID());
            new BMAdError(301).printMsg(TAG, adColonyZone.getZoneID());
            // A zone with no fill is logged with its zone ID under error 301 and reported as
            // TYPE_NOFILL, not as TYPE_FAIL.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
        }
    };

}
