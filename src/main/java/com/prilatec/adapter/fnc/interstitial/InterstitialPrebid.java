/*
 * Connects the Prebid interstitial to InterstitialModule. loadInterstitial initialises PrebidSdk
 * on the current activity, and on init success loadPrebidInterstitial creates a
 * PrebidInterstitialAd for the ad code and loads it. The listener on that ad reports loadAd,
 * loadFailed, showAd and loadClose to the module. showAd comes from the SDK's onDisplay callback
 * rather than from Show, so the module is told only when the ad is actually displayed.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;

import prebidad.PrebidInterstitialListener;
import prebidad.PrebidInterstitialAd;

import prebidcore.PrebidSdk;
import prebidinit.PrebidInitListener;

public class InterstitialPrebid {

    /* Inter Config */
    private InterstitialModule mInterstitial;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    /* Inter Prebid Config */
    private PrebidInterstitialAd PrebidInterstitial;
    private ARPMEntry mLabelEntry;
    /**
     * Returned by loadInterstitial, stored as nSuccesCode on a successful load, and used as the
     * log and error tag.
     */
    private String TAG = "f797ee95-1172-11ed-a117-026864a21938";

    /* Interstitial Show  */
    public void Show() {
        // The ad object exists only after init has succeeded, so Show does nothing before that.
        // The module learns of the display later through onDisplay.
        if (PrebidInterstitial != null) {
            PrebidInterstitial.show();
        }
    }

    /**
     * Returns TAG at once, while init and load continue asynchronously.
     */
    public String loadInterstitial(InterstitialModule mInterstitialModule, AdEntry info, ARPMEntry arpmEntry) {
        try {
            mInterstitial = mInterstitialModule;
            adEntry = info;
            adOpt = AdOption.getInstance();

            // SDK debug mode is switched on only when Common.isDEBUG() is true; otherwise
            // setDebugMode is never called.
            if (Common.isDEBUG()) {
                PrebidSdk.setDebugMode(true);
            }

            // Init success leads straight to the ad load. Init failure is reported as error 300
            // with a general failure, the same as an exception thrown here.
            PrebidSdk.init(mInterstitial.getCurrentActivity(), new PrebidInitListener() {
                @Override
                public void onInitSuccess() {
                    LogUtil.write_Log(TAG, "onInitSuccess");
                    loadPrebidInterstitial();
                }

                @Override
                public void onInitFailed(String error) {
                    LogUtil.write_Log(TAG, "onInitFailed : " + error);
                    new BMAdError(300).printMsg(TAG, error);
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            });
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return TAG;
    }


    /**
     * Called only from onInitSuccess. The listener is set before load() so the load outcome is
     * delivered to the module.
     */
    private void loadPrebidInterstitial() {
        PrebidInterstitial = new PrebidInterstitialAd(mInterstitial.getCurrentActivity(), adEntry.getAdcode());
        PrebidInterstitial.setEventListener(new PrebidInterstitialListener() {
            @Override
            public void onLoaded() {
                LogUtil.write_Log(TAG, "onLoaded");
                mInterstitial.nSuccesCode = TAG;
                mInterstitial.loadAd();
            }

            @Override
            public void onDisplay() {
                LogUtil.write_Log(TAG, "onDisplay");
                mInterstitial.showAd();
            }

            @Override
            public void onClicked() {
                LogUtil.write_Log(TAG, "onClicked");
            }

            @Override
            public void onClosed() {
                LogUtil.write_Log(TAG, "onClosed");
                mInterstitial.loadClose();
            }

            @Override
            public void onFailed(String error) {
                LogUtil.write_Log(TAG, "onFailed : " + error);
                new BMAdError(301).printMsg(TAG, error);
                // Only the exact message "SDK internal error" counts as no-fill; any other message
                // gives TYPE_FAIL. Because equals is called on the literal, a null message also
                // falls to TYPE_FAIL without throwing.
                if ("SDK internal error".equals(error)) {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }
        });
        PrebidInterstitial.load();
    }

}
