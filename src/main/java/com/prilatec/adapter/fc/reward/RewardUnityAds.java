/*
 * Connects a reward module to Unity Ads rewarded video. Each instance keeps the state of its last
 * request in fields. loadReward stores the request, applies GDPR settings, initializes Unity Ads
 * if it has not been initialized yet, and loads the zone. loadListener reports the load result to
 * the module, and Show plays the ad and turns the show callbacks into completed, skipped and
 * closed events. Show relies on the fields set by loadReward, so it must come after a load. The
 * lifecycle methods only write a log line.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

public class RewardUnityAds {
    private String TAG = "2e88609b-d916-11e9-9e1d-02c31b446301";
    private RewardModule mReward;
    private String APP_ID = null;
    private String ZONE_ID = null;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private AdOption adOpt = null;
    private boolean doInit = false;
    private Activity mActivity;

    private void loadUnityAdsAd() {
        LogUtil.write_Log(TAG, "loadUnityAdsAd");
        // Returns at once; the result arrives through loadListener.
        UnityAds.load(ZONE_ID, loadListener);
    }


    public void Show() {
        LogUtil.write_Log(TAG, "Reward Show");

        // A Show before any loadReward does nothing, because mReward is still null.
        if (mReward != null) {
            // When server-side callbacks are enabled, the user id from AdOption is attached as the
            // Unity server id before the ad is shown.
            if (adOpt.getUseServerSideCallback()) {
                PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
                playerMetaData.setServerId(adOpt.getCuid());
                playerMetaData.commit();
            } else {
                LogUtil.write_Log(TAG, "Set User disabled !!! ");
                LogUtil.write_Log(TAG, "Don't Use Callback-To-Callback ");
            }

            UnityAds.show(mActivity, ZONE_ID, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowFailure : " + s1);
                    // A show failure is reported to the module only as a close, not as a failed
                    // load.
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onUnityAdsShowStart(String s) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowStart");
                }

                @Override
                public void onUnityAdsShowClick(String s) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowClick");
                    mReward.loadClicked(adEntry);

                }

                @Override
                public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState state) {
                    LogUtil.write_Log(TAG, "onUnityAdsShowComplete");

                    // Any state other than COMPLETED or SKIPPED reports neither, but the close
                    // below is always sent.
                    if (UnityAds.UnityAdsShowCompletionState.COMPLETED == state) {
                        LogUtil.write_Log(TAG, "onUnityAdsShowComplete COMPLETED ");
                        mReward.loadCompleted(adEntry);
                    } else if (UnityAds.UnityAdsShowCompletionState.SKIPPED == state) {
                        LogUtil.write_Log(TAG, "onUnityAdsShowComplete SKIPPED ");
                        mReward.loadSkipped(adEntry);
                    }

                    mReward.loadClosed(adEntry);
                }
            });

            // The module is told the ad is showing right after the show request, before any show
            // callback arrives.
            mReward.showAd(adEntry);
        }
    }

    public String loadReward(RewardModule Reward, AdEntry adEntry, ARPMEntry mLabelEntry) {
        try {
            // mReward is assigned first so that the catch below can report a failure to this
            // module.
            mReward = Reward;
            adOpt = AdOption.getInstance();
            this.adEntry = adEntry;
            this.mLabelInfo = mLabelEntry;
            mActivity = Reward.getCurrentActivity();
            // Unity's game id comes from the entry's adcode and the placement id from its pubid.
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            LogUtil.write_Log(TAG, "APP_ID : " + APP_ID);
            LogUtil.write_Log(TAG, "ZONE_ID : " + ZONE_ID);
            LogUtil.write_Log(TAG, "mActivity : " + mActivity);

            GDPRSettings gdprSettings = new GDPRSettings(mReward.getContext());
            gdprSettings.setUnityAds();

            boolean sampleInit = UnityAds.isInitialized();

            LogUtil.write_Log(TAG, "UnityAds.isInitialized() : " + UnityAds.isInitialized());

            // After the first successful initialization, later requests load at once; otherwise
            // the load starts from the init completion callback.
            if (sampleInit) {
                loadUnityAdsAd();
            } else {
                UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        LogUtil.write_Log(TAG, "onInitializationComplete");
                        doInit = true;
                        loadUnityAdsAd();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String errorMessage) {
                        new BMAdError(300).printMsg(TAG, errorMessage);
                        // An init failure ends the request, and no load is attempted.
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardUnityAds.this.adEntry);
                    }
                });
            }
        }catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }

        return TAG;
    }


    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            LogUtil.write_Log(TAG, "onUnityAdsAdLoaded");
            // The module receives the success code before loadAd.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            LogUtil.write_Log(TAG, "Reward onUnityAdsError error[" + unityAdsLoadError + "]:" + s1);
            new BMAdError(301).printMsg(TAG, s1);

            // Only NO_FILL is reported as no fill; every other load error is reported as a general
            // failure.
            if (unityAdsLoadError.equals(UnityAds.UnityAdsLoadError.NO_FILL)) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

    };

    public void onDestroy() {
        LogUtil.write_Log(TAG, "onDestroy");

    }

    public void onPause() {
        LogUtil.write_Log(TAG, "onPause");
    }

    public void onResume() {
        LogUtil.write_Log(TAG, "onResume");
    }

}
