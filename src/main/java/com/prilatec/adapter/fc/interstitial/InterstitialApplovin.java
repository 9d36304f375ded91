/*
 * Connects AppLovin interstitials to the InterstitialModule, with a five-second load timeout.
 * loadInterstitial builds an SDK instance from the adcode, applies the GDPR and age-restriction
 * settings, starts the timer and initializes the SDK. The init callback runs appLovinAdLoad, which
 * creates the display dialog and requests the next ad for the pubid zone. Each load outcome races
 * the timer: stopTimer cancels it and returns whether the timeout already fired, so results that
 * arrive late are not reported again. The received ad is kept in currentAd for Show.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialApplovin {
    private String TAG = "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    private InterstitialModule mInterstitial;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private AppLovinSdk appLovinSdk;
    private AppLovinInterstitialAdDialog appLovinInterstitial;
    private Activity mActivity;
    private int retryAttempt;
    private String APP_ID = null, ZONE_ID = null;
    //region ====  타이머 ====
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Only the timer task sets this to true, and nothing here resets it. After one timeout on this
     * object, every later stopTimer call returns true and suppresses reporting.
     */
    private boolean isFailedbyTimeout = false;
    //endregion
    private AppLovinAd currentAd;

    /**
     * Both the dialog and the module's loaded state are required; the dialog renders the ad that
     * adReceived stored in currentAd.
     */
    public void Show() {
        if (appLovinInterstitial != null) {
            if (mInterstitial.isLoaded()) {
                appLovinInterstitial.showAndRender(currentAd);
                mInterstitial.showAd();
            }
        }
    }

    /**
     * Returns an empty string when the adcode is empty, since the failure was already reported.
     * Otherwise it returns TAG right after starting initialization, and the result arrives through
     * the listeners or the timer.
     */
    public String loadInterstitial(InterstitialModule mediationInterstitial, AdEntry entry, ARPMEntry mLabelEntry) {
        mInterstitial = mediationInterstitial;
        adOpt = AdOption.getInstance();
        this.mLabelEntry = mLabelEntry;
        APP_ID = entry.getAdcode();
        ZONE_ID = entry.getPubid();
        mActivity = mInterstitial.getCurrentActivity();

        // An empty app ID fails at once with code 300, before the timer starts, so no timeout can
        // follow.
        if (APP_ID.equals("")) {
            new BMAdError(300).printMsg();
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            return "";
        }
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(mActivity.getApplicationContext());
        // The SDK instance is keyed by APP_ID and uses the application context rather than the
        // activity.
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, appLovinSdkSettings, mActivity.getApplicationContext());
        GDPRSettings gdprSettings = new GDPRSettings(mActivity.getApplicationContext());
        gdprSettings.setApplovin();
        // Both branches set the flag, so it always matches the current isChildDirected value.
        if (adOpt.isChildDirected())
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        else
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());

        // The timer starts before initializeSdk, so the five-second budget covers SDK
        // initialization as well as the ad request.
        startTimer();

        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LogUtil.write_Log(TAG, "onsdkInitialized ");
                appLovinAdLoad();
            }
        });

        return TAG;
    }

    private void appLovinAdLoad() {
        try {
            // An empty zone ID fails through callLoadFail, so nothing is reported if the timeout
            // has already fired.
            if (ZONE_ID.equals("")) {
                new BMAdError(300).printMsg(TAG, "unUsuable Zoneid");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            }
            // The dialog gets all four listeners, but the ad is fetched through the ad service
            // with the load listener; the dialog only renders it later in Show.
            appLovinInterstitial = AppLovinInterstitialAd.create(appLovinSdk, mActivity);
            appLovinInterstitial.setAdLoadListener(appLovinAdLoadListener);
            appLovinInterstitial.setAdDisplayListener(appLovinAdDisplayListener);
            appLovinInterstitial.setAdClickListener(appLovinAdClickListener);
            appLovinInterstitial.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);
            appLovinSdk.getAdService().loadNextAdForZoneId(ZONE_ID, appLovinAdLoadListener);

        } catch (Exception e) {
            new BMAdError(301).printMsg(TAG, e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Reports a failure only if the timer has not fired. For example, if the timeout fires at 5 s
     * and failedToReceiveAd arrives at 6 s, stopTimer returns true and no second loadFailed is
     * sent.
     */
    private void callLoadFail(String errorType) {
        if (!stopTimer()) {
            mInterstitial.loadFailed(errorType);
        }
    }

    private void startTimer() {
        // TimerTask runs on the Timer's background thread, so the work is moved to the UI thread.
        // Clearing appLovinInterstitial makes a later Show do nothing.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFailedbyTimeout = true;
                        appLovinInterstitial = null;
                        new BMAdError(120).printMsg();
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        FCLog.write(TAG, "timer failed");
                    }
                });
            }
        };
        mTimer = new Timer();
        // The task runs once, 5000 ms after scheduling.
        mTimer.schedule(mTimerTask, 5000L);
    }


    /**
     * Cancels and drops both the timer and its task, so repeated calls do no harm; the return
     * value reflects only whether the timeout already fired.
     */
    private boolean stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (isFailedbyTimeout) {
            return true;
        }
        return false;
    }
    //region ==== 전면 리스너 부분 ====


    public AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            // currentAd is stored even after a timeout, but the module is notified only when
            // stopTimer shows the timer had not fired.
            currentAd = ad;
            LogUtil.write_Log(TAG, "interstitial AD loaded");
            if (!stopTimer()) {
                mInterstitial.nSuccesCode = TAG;
                mInterstitial.loadAd();
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            LogUtil.write_Log(TAG, "onAdLoadFailed errorCode: " + errorCode);
            new BMAdError(301).printMsg(TAG, String.valueOf(errorCode));
            // The code treats error 204 as no fill and every other code as TYPE_FAIL.
            if (errorCode == 204) {
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    public AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            LogUtil.write_Log("AppLovin : ", "onAdDisplayed");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "onAdHidden");
            // Hiding the ad is what reports close to the module.
            mInterstitial.loadClose();
        }
    };


    public AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            LogUtil.write_Log("AppLovin : ", "onAdClicked");
        }
    };

    public AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "videoPlaybackBegan");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            LogUtil.write_Log(TAG, "videoPlaybackEnded");
        }
    };


}
