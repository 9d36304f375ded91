/*
 * Connects the Pangle (PAG) interstitial SDK to InterstitialModule in two asynchronous stages.
 * loadInterstitial first initialises PAGSdk with the app id from the ad code and the GDPR settings
 * from GDPRSettings. Only the init success callback calls loadPangleAd, which requests an ad for
 * the pub id. The loaded ad is kept in mPangleInterstitial, which Show later displays on the
 * current activity. Outcomes reach the module as loadAd, loadFailed or loadClose, and APP_ID and
 * ZONE_ID are fields so the later callback stage can still read them.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

public class InterstitialPangle {


    /* Inter Config */
    private InterstitialModule mInterstitial;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    /* Inter Pangle Config */
    private PAGInterstitialAd mPangleInterstitial = null;

    /**
     * Filled from the ad code and the pub id in loadInterstitial. ZONE_ID is read again in
     * loadPangleAd after init completes.
     */
    private String APP_ID = null;
    private String ZONE_ID = null;

    private ARPMEntry mLabelEntry;
    private String TAG = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";

    /* Interstitial Show  */
    public void Show() {
        // Show stays a no-op until onAdLoaded has stored an ad. showAd is reported right after
        // show() rather than waiting for onAdShowed, which only logs.
        if (mPangleInterstitial != null) {
            mPangleInterstitial.show(mInterstitial.getCurrentActivity());
            mInterstitial.showAd();
        }
    }

    /**
     * Returns TAG right away. Success or failure arrives later through the init callback and then
     * the load callback.
     */
    public String loadInterstitial(InterstitialModule mInterstitialModule, AdEntry info, ARPMEntry arpmEntry) {
        try {
            this.mInterstitial = mInterstitialModule;
            adOpt = AdOption.getInstance();
            adEntry = info;
            mLabelEntry = arpmEntry;

            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            // The builder starts with only the app id and multi-process support turned off.
            // GDPRSettings receives this builder and returns the one that is actually built, so
            // consent settings are added before build().
            PAGConfig.Builder baseConfigBuilder = new PAGConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);

            PAGConfig.Builder gdprConfigBuilder = new GDPRSettings(mInterstitial.getContext()).setPangleAds(baseConfigBuilder);

            PAGConfig pag_config = gdprConfigBuilder.build();
            // Init is asynchronous, and the ad request is made only from success(), so no request
            // is issued when init fails.
            PAGSdk.init(mInterstitial.getContext(), pag_config, new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    FNCLog.write(TAG, "init Success : ");
                    loadPangleAd();
                }

                @Override
                public void fail(int code, String msg) {
                    FNCLog.write(TAG, "init Fail : [" + code + "][" + msg + "]");
                    // The init failure is posted to the current activity's UI thread, unlike the
                    // load callbacks below, which call the module directly.
                    mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new BMAdError(300).printMsg(TAG, msg);
                            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    });
                }


            });


        } catch (Exception e) {
            // Covers exceptions thrown while building the config or starting init. Errors
            // delivered later go through fail() or onError instead.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return TAG;
    }


    /**
     * Called only from the init success callback. It sends a PAGInterstitialRequest with no
     * options set, so the zone id is the only input.
     */
    private void loadPangleAd() {
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(ZONE_ID, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                FNCLog.write(TAG, "onError : " + ZONE_ID);
                FNCLog.write(TAG, "errorMsg : " + message);
                new BMAdError(301).printMsg(TAG, message);
                // Error code 20001 is reported as no-fill and any other code as a general failure.
                // For example, 20001 gives TYPE_NOFILL and 10001 gives TYPE_FAIL.
                if (code == 20001) {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                FNCLog.write(TAG, "onAdLoaded.");
                // The ad is stored and its interaction listener attached before loadAd is
                // reported. Any Show that follows the report therefore finds the ad with its
                // dismiss handling already in place.
                mPangleInterstitial = ad;
                mPangleInterstitial.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        FNCLog.write(TAG, "onAdShow.");
                    }

                    @Override
                    public void onAdClicked() {
                        FNCLog.write(TAG, "onAdClicked.");
                    }

                    @Override
                    public void onAdDismissed() {
                        FNCLog.write(TAG, "onAdDismissed.");
                        // Dismissal is the only interaction forwarded to the module; show and
                        // click events are only logged.
                        mInterstitial.loadClose();
                    }

                });
                mInterstitial.nSuccesCode = TAG;
                mInterstitial.loadAd();
            }

        });
    }

}
