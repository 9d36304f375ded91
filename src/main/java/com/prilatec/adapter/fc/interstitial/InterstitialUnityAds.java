/*
 * Adapts Unity Ads interstitials to an InterstitialModule. loadInterstitial stores the module and
 * entry and applies consent settings. If the SDK is already initialized it loads at once;
 * otherwise it initializes first and loads from the init callback. The shared load listener
 * reports loadAd or loadFailed. Show can attach a server id, then shows the ad and reports showAd,
 * and a show failure or completion reports loadClose. The lifecycle methods only log.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

public class InterstitialUnityAds {

    private String TAG = "2e88609b-d916-11e9-9e1d-02c31b446301";
    private Activity mActivity;
    private InterstitialModule mInterstitial;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private AdOption adOpt = null;

    private boolean doInit = false;

    /**
     * One listener serves every load from this instance; it reads mInterstitial, so it must not
     * fire before loadInterstitial has set that field.
     */
    private IUnityAdsLoadListener iUnityAdsLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            LogUtil.write_Log(TAG, "interstitial onUnityAdsAdLoaded");
            mInterstitial.nSuccesCode = TAG;
            mInterstitial.loadAd();
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            LogUtil.write_Log(TAG, "interstitial onUnityAdsError error["+unityAdsLoadError+"]:" + message);
            BMAdError error = new BMAdError(301);
            error.printMsg(TAG, message);

            // Only NO_FILL maps to TYPE_NOFILL; every other load error maps to TYPE_FAIL.
            if(unityAdsLoadError.equals(UnityAds.UnityAdsLoadError.NO_FILL)) {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());

            }else{
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    private void loadUnityAdsAd() {
        LogUtil.write_Log(TAG, "loadUnityAdsAd");
        // ZONE_ID is the placement id passed to the SDK; the result arrives on
        // iUnityAdsLoadListener, not as a return value.
        UnityAds.load(ZONE_ID, iUnityAdsLoadListener);
    }


    public void Show(){
        LogUtil.write_Log(TAG, "interstitial Show");

        // Before any loadInterstitial, mInterstitial is null and Show does nothing; no check is
        // made here that a load succeeded.
        if(!(mInterstitial == null)) {
            // With server-side callbacks on, the cuid from AdOption is committed as the player
            // server id before UnityAds.show is called.
            if (adOpt.getUseServerSideCallback()) {
                final PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
                playerMetaData.setServerId(adOpt.getCuid());
                playerMetaData.commit();
            } else {
                LogUtil.write_Log(TAG, "Set User disabled !!! ");
                LogUtil.write_Log(TAG, "Don't Use Callback-To-Callback ");
            }

            UnityAds.show(mActivity, ZONE_ID, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowFailure : " + message);
                    mInterstitial.loadClose();
                }

                @Override
                public void onUnityAdsShowStart(String s) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowStart");
                }

                @Override
                public void onUnityAdsShowClick(String s) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowClick");
                }

                @Override
                public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowComplete");
                    // The close is reported on completion whatever the completion state. A show
                    // failure also reports the close.
                    mInterstitial.loadClose();
                }
            });
            // showAd is reported right after the show is requested, before onUnityAdsShowStart
            // arrives.
            mInterstitial.showAd();
        }
    }

    public String loadInterstitial(InterstitialModule adModule, AdEntry adEntry, ARPMEntry arpmEntry) {

        // Any exception from the setup or the SDK calls is reported as a TYPE_FAIL load failure
        // with error 300.
        try{
            mInterstitial = adModule;
            adOpt = AdOption.getInstance();
            this.adEntry = adEntry;
            this.mLabelInfo = arpmEntry;
            mActivity = mInterstitial.getCurrentActivity();

            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            LogUtil.write_Log(TAG, "APP_ID : " + APP_ID);
            LogUtil.write_Log(TAG, "ZONE_ID : " + ZONE_ID);
            LogUtil.write_Log(TAG, "mActivity : " + mActivity);

            // Consent is applied before the branch below, so both the direct-load path and the
            // initialize-then-load path run after it.
            GDPRSettings settings = new GDPRSettings(mInterstitial.getContext());
            settings.setUnityAds();

            LogUtil.write_Log(TAG, "UnityAds.isInitialized() : " + UnityAds.isInitialized());

            // An SDK that is already initialized, for example by an earlier call, loads at once;
            // otherwise the load waits for onInitializationComplete. Both paths end in
            // loadUnityAdsAd.
            if(UnityAds.isInitialized()) {
                loadUnityAdsAd();

            } else {
                // Initialization uses the application context of the current activity, so
                // mActivity must be non-null here.
                UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        LogUtil.write_Log(TAG, "onInitializationComplete");
                        doInit = true;
                        loadUnityAdsAd();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                        LogUtil.write_Log(TAG, "onInitializationFailed : " + message);
                        BMAdError error = new BMAdError(300);
                        error.printMsg(TAG, message);
                        // An init failure is reported as a load failure, and no load is attempted.
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                });
            }

        } catch (Exception e) {
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        // TAG is returned at once, before init or load finish; results come only through the
        // callbacks.
        return TAG;
    }

    /**
     * These lifecycle hooks make no SDK calls.
     */
    public void onDestroy(){

        LogUtil.write_Log(TAG, "onDestroy");

    }

    public void onPause(){
        LogUtil.write_Log(TAG, "onPause");
    }

    public void onResume(){
        LogUtil.write_Log(TAG, "onResume");
    }
}
