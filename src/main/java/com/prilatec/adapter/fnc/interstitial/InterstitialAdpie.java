/*
 * Loads and shows an AdPie interstitial for the interstitial module. loadInterstitial stores the
 * module and entry, initializes the AdPie SDK with the ad code if needed, then creates and
 * requests an InterstitialAd for the entry's publisher id. Listener callbacks report load, failure
 * and dismissal back to the module. Show relies on the ad created by a prior load.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.gomfactory.adpie.sdk.InterstitialAd;

import com.gomfactory.adpie.sdk.AdPieSDK;

public class InterstitialAdpie {
    private String TAG = "c7923801-a94e-11ea-8e02-021baddf8c08";

    private InterstitialModule mInterstitial;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private com.gomfactory.adpie.sdk.InterstitialAd interstitialAd;
    private AdOption adOpt = null;

    /**
     * The AdPie ad is shown first, and only then is the module told through showAd.
     */
    public void Show() {
        interstitialAd.show();
        mInterstitial.showAd();
    }

    public String loadInterstitial(InterstitialModule m, AdEntry adInfo, ARPMEntry label) {

        try {
            adOpt = AdOption.getInstance();
            mInterstitial = m;
            adEntry = adInfo;
            mLabelInfo = label;

            // Initialize the AdPie SDK once with the ad code
            if(!AdPieSDK.getInstance().isInitialized()) {
                // The SDK is process-wide, so once it is initialized, a later entry with a
                // different ad code does not initialize it again.
                AdPieSDK.getInstance().initialize(mInterstitial.getContext(), adEntry.getAdcode());
            }

            interstitialAd = new com.gomfactory.adpie.sdk.InterstitialAd(mInterstitial.getContext(), adEntry.getPubid());

            interstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {

                @Override
                public void onAdLoaded() {
                    FNCLog.write(TAG, "onAdLoaded");
                    // Records this adapter's TAG in the module before loadAd is called.
                    mInterstitial.nSuccesCode = TAG;
                    mInterstitial.loadAd();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    FNCLog.write(TAG, "onAdFailedToLoad : " + i);
                    new BMAdError(301).printMsg(TAG, String.valueOf(i));
                    // Code 100 is reported as no-fill, and any other code as a plain failure.
                    if (i == 100) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }

                }

                @Override
                public void onAdDismissed() {
                    FNCLog.write(TAG, "onAdDismissed");
                    mInterstitial.loadClose();
                }

                // Clicks and shows are only logged, and dismissal is the one event forwarded,
                // through loadClose.
                @Override
                public void onAdClicked() {
                    FNCLog.write(TAG, "onAdClicked");
                }

                @Override
                public void onAdShown() {
                    FNCLog.write(TAG, "onAdShown");
                }

            });

            interstitialAd.load();

        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        // TAG is returned whether or not the request started, and results arrive later through the
        // listener or the catch above.
        return TAG;
    }

}
