package com.prilatec.adapter.fc.interstitial;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.a_2;
import com.adcolony.sdk.f_2;
import com.adcolony.sdk.j_2;
import com.adcolony.sdk.n_2;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;

/**
 * Mediation adapter that loads and shows one AdColony interstitial through the shared
 * InterstitialModule; every outcome is reported back to that module.
 */
public class InterstitialAdColony {
    private String TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    private InterstitialModule mInterstitial;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private f_2 appOptions;
    private String APP_ID = null, ZONE_ID = null;

    private AdColonyInterstitial mInterstitialAdColony;

    /**
     * Does nothing until onRequestFilled has stored an ad, so calling it before a fill is a no-op.
     */
    public void Show() {
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.S();
            mInterstitial.showAd();
        }
    }

    /**
     * Returns TAG whether or not setup succeeds; a failure inside the try is reported through
     * loadFailed instead of the return value.
     */
    public String loadInterstitial(InterstitialModule mediationInterstitial, AdEntry entry, ARPMEntry mLabelEntry) {
        try {
            mInterstitial = mediationInterstitial;
            adOpt = AdOption.getInstance();
            this.mLabelEntry = mLabelEntry;
            APP_ID = entry.getAdcode();
            ZONE_ID = entry.getPubid();

            // Options must be complete before the configure call below, which receives this
            // object.
            appOptions = new f_2().n(true);
            if (adOpt.isChildDirected())
                appOptions.s("COPPA", true);
            if (adOpt.getUseServerSideCallback()) {
                appOptions.u(adOpt.getCuid());
                LogUtil.write_Log(TAG, "Use Callback-To-Callback 서버");
            } else {
                LogUtil.write_Log(TAG, "Don't Use Callback-To-Callback 서버");
            }

            // The SDK is configured before the zone request on the next lines; requesting first
            // would ask a zone of an unconfigured SDK.
            a_2.q(mInterstitial.getCurrentActivity(), appOptions, APP_ID);
            LogUtil.write_Log(TAG, "UMP status : " + appOptions.l("GDPR"));
            a_2.E(ZONE_ID, listener);

        } catch (Exception e) {
            LogUtil.write_Log(TAG, "Exception loadInterstitial : " + e.getMessage());
            new BMAdError(300).printMsg();
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return TAG;
    }

    public void onDestroy() {
        if (mInterstitialAdColony != null) {
            mInterstitialAdColony.v();
        }
    }

    /**
     * Requests a fresh ad when none was ever filled, or when the held one reports F() true.
     */
    public void onResume() {
        if (mInterstitialAdColony != null) {
            if (mInterstitialAdColony.F()) {
                a_2.E(ZONE_ID, listener);
            }
        } else {
            a_2.E(ZONE_ID, listener);
        }

    }

    //region==== Adcolony Listener ====

    private j_2 listener = new j_2() {

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            LogUtil.write_Log(TAG, "OnClosed");
            mInterstitial.loadClose();
        }

        @Override
        public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
            // Re-requests the zone with this same listener, so a later fill still lands in
            // onRequestFilled; skipped when load never set a zone.
            if (ZONE_ID != null)
                a_2.E(ZONE_ID, this);

            LogUtil.write_Log(TAG, "onExpiring");
            mInterstitial.loadClose();
        }

        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            LogUtil.write_Log(TAG, "onRewardedVideoAdOpend");
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // Kept before loadAd so Show can use the ad as soon as the module is told it loaded.
            mInterstitialAdColony = adColonyInterstitial;
            mInterstitial.nSuccesCode = TAG;
            mInterstitial.loadAd();
            LogUtil.write_Log(TAG, "onRequestFilled");
        }

        @Override
        public void onRequestNotFilled(n_2 adColonyZone) {
            LogUtil.write_Log(TAG, "onRequestNotFilled : " + adColonyZone.l());
            new BMAdError(301).printMsg(TAG, adColonyZone.l());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
        }
    };

}
