/*
 * Adapts the IronSource interstitial SDK to an InterstitialModule. loadInterstitial reads the app
 * key and zone from the AdEntry, applies consent and child-directed metadata, registers the
 * listener, initializes the SDK and requests a load. The listener reports back to the module: a
 * ready ad sets nSuccesCode and calls loadAd, load errors call loadFailed, and a close or show
 * failure calls loadClose. Show needs the placement that the ready callback stores. onPause and
 * onResume forward the activity captured by the last loadInterstitial, so they depend on it having
 * run.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialIronSource {

    /**
     * TAG is both the value loadInterstitial returns and the value written into nSuccesCode on a
     * successful load.
     */
    private String TAG = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    private Activity mActivity = null;
    private InterstitialModule mInterstitial;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private InterstitialPlacement placementInfo;

    /**
     * Static, so it is shared by every instance. It is set when a load is requested and cleared
     * only on load failure, show failure or close. While it is true, loadInterstitial refuses a new
     * load with TYPE_FAIL.
     */
    static boolean isPlaying = false;

    /**
     * The SDK calls these after init and loadInterstitial, and each one uses mInterstitial, so
     * loadInterstitial must assign it before any callback can fire.
     */
    InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            FCLog.write(TAG, "onInterstitialAdReady");
            mInterstitial.nSuccesCode = TAG;
            mInterstitial.loadAd();
            // Show stays a no-op until this assigns a non-null placement, so Show works only after
            // at least one ready callback.
            placementInfo = IronSource.getInterstitialPlacementInfo(ZONE_ID);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            FCLog.write(TAG, "onInterstitialAdLoadFailed error : " + ironSourceError.getErrorMessage());
            isPlaying = false;
            BMAdError error = new BMAdError(301);
            error.printMsg(TAG, ironSourceError.getErrorMessage());

            // error code 1158 is reported as no fill
            if(ironSourceError.getErrorCode() == 1158) {
                FCLog.write(TAG, "onInterstitialAdLoadFailed NO_FILL");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());

            }else{
                FCLog.write(TAG, "onInterstitialAdLoadFailed FAIL");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            FCLog.write(TAG, "onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            FCLog.write(TAG, "onInterstitialAdClosed");
            isPlaying = false;
            mInterstitial.loadClose();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            FCLog.write(TAG, "onInterstitialAdShowSucceeded");

        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            FCLog.write(TAG, "onInterstitialAdShowFailed error : " + ironSourceError.getErrorCode() + " / "+ironSourceError.getErrorMessage());
            // Clearing the flag here as well as on close lets a later loadInterstitial pass its
            // gate after a failed show.
            isPlaying = false;
            mInterstitial.loadClose();
        }

        @Override
        public void onInterstitialAdClicked() {
            FCLog.write(TAG, "onInterstitialAdClicked");
        }
    };

    private void ironSourceLoad(){
        // The flag is set before the request, so a second loadInterstitial that arrives before any
        // callback is refused.
        isPlaying = true;
        IronSource.loadInterstitial();
    }

    public void Show(){
        // Both checks must pass; otherwise Show returns silently without showAd, and the module
        // gets neither a show nor a close report.
        if(placementInfo != null) {
            if(IronSource.isInterstitialReady()) {
                IronSource.showInterstitial(placementInfo.getPlacementName());
                // showAd is reported as soon as the show is requested, not from
                // onInterstitialAdShowSucceeded.
                mInterstitial.showAd();
            }
        }
    }

    public String loadInterstitial(InterstitialModule adModule, AdEntry adEntry, ARPMEntry arpmEntry) {
        mInterstitial = adModule;
        this.adEntry = adEntry;
        adOpt = AdOption.getInstance();
        mLabelEntry = arpmEntry;
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        mActivity = mInterstitial.getCurrentActivity();

        try{
            // A pending load (isPlaying true) or an empty zone takes the 121 branch and reports
            // TYPE_FAIL; a null zone makes equals throw, which the catch reports as TYPE_FAIL with
            // error 300.
            if (!isPlaying && !ZONE_ID.equals("")) {
                String userID = IronSource.getAdvertiserId(mActivity);
                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

                // Consent settings are applied before init, in the same pass that sets the other
                // metadata.
                GDPRSettings settings = new GDPRSettings(mInterstitial.getContext());
                settings.setIronSourceAds();
                if (adOpt.isChildDirected()) {

                    IronSource.setMetaData("is_child_directed", "true");

                } else {
                    IronSource.setMetaData("is_child_directed", "false");
                }

                IronSource.setUserId(userID);
                // The listener is registered before init and load so that it is in place for the
                // first callback.
                IronSource.setInterstitialListener(interstitialListener);
                // The init callback only logs; the load is requested right after init returns and
                // does not wait for it.
                IronSource.init(mActivity, APP_ID, () -> FCLog.write(TAG, "init interstitial type success"));
                ironSourceLoad();

            } else {
                new BMAdError(121).printMsg();
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

        } catch (Exception e) {
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage() );
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        // TAG is returned whether the load started, was refused or threw; the outcome reaches the
        // module only through its loadAd, loadFailed and loadClose calls.
        return TAG;
    }

    public void onPause() {
        // Before any loadInterstitial, mActivity is still null and is passed on as null.
        IronSource.onPause(mActivity);
    }

    public void onResume() {
        IronSource.onResume(mActivity);
    }


}
