/*
 * Loads an IronSource banner into the host AdViewModule and reports the outcome to it. loadAdView
 * captures the module, entry and activity, applies consent, child-directed metadata and the user
 * id, calls IronSource.init, and then at once calls ironSourceLoad. ironSourceLoad creates the
 * banner, attaches bannerListener, arms a 5-second timer and requests the ad. The listener and the
 * timer race, and whichever reports first wins: each listener outcome stops the timer, and a fired
 * timer sets mTimedOut so later load callbacks return early. onPause, onResume and onDestroy
 * forward lifecycle events using the activity and banner stored by the last load.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Timer;
import java.util.TimerTask;

public class AdViewIronSource {
    private String TAG = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    private AdViewModule mAdView = null;

    private Activity mActivity = null;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private IronSourceBannerLayout ironSourceAdView = null;

    /**
     * Load callbacks check mTimedOut before stopping the timer, so a result that arrives after the
     * timeout has already reported a failure is dropped. Clicks are forwarded whatever the timeout
     * state.
     */
    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onBannerAdLoaded() {
            FCLog.write(TAG, "onBannerAdLoaded");
            if (mTimedOut) return;
            stopTimer();
            mAdView.addView(mAdView.setPlaceCenter(ironSourceAdView, adEntry));
            mAdView.loadSuccess(adEntry);
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            FCLog.write(TAG, "onBannerAdLoadFailed error : " + ironSourceError.getErrorCode());
            if (mTimedOut) return;
            stopTimer();
            new BMAdError(301).printMsg(TAG, ironSourceError.getErrorMessage());

            // Error code 606 is reported to the module as no-fill; every other code is reported as
            // a plain failure.
            if(ironSourceError.getErrorCode() == 606){
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            }else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onBannerAdClicked() {
            FCLog.write(TAG, "onBannerAdClicked");
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onBannerAdScreenPresented() {
            FCLog.write(TAG, "onBannerAdScreenPresented");
        }

        @Override
        public void onBannerAdScreenDismissed() {
            FCLog.write(TAG, "onBannerAdScreenDismissed");
        }

        @Override
        public void onBannerAdLeftApplication() {
            FCLog.write(TAG, "onBannerAdLeftApplication");
        }
    };

    private void ironSourceLoad() {
        try {
            // Only the exact size string "300x250" selects RECTANGLE; any other value, such as
            // "320x50", falls back to BANNER. A null size throws here and ends in the catch block
            // below.
            ISBannerSize bannerSize = adEntry.getbSize().equals("300x250") ? ISBannerSize.RECTANGLE : ISBannerSize.BANNER;
            ironSourceAdView = IronSource.createBanner(mActivity, bannerSize);

            if (ironSourceAdView != null) {
                ironSourceAdView.setBannerListener(bannerListener);
            }

            // The timer is armed before loadBanner. Starting it after the request could let a fast
            // callback run stopTimer before the timer exists, leaving a timer that later reports
            // failure after success.
            startTimer();

            IronSource.loadBanner(ironSourceAdView, ZONE_ID);
        } catch (Exception e) {
            FCLog.write(TAG, "ironSourceLoad Exception : " + e.getMessage());
            stopTimer();
            new BMAdError(102).printMsg(TAG, e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean mTimedOut = false;

    // Reports a failed load if no banner callback arrives within 5 seconds.
    private void startTimer() {
        // Each start clears the timeout flag so that a previous load's timeout does not suppress
        // this load's callbacks.
        mTimedOut = false;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the failure report is
                // posted to the activity's UI thread before it touches mAdView.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopTimer nulls mTimerTask, so if a listener outcome stops the timer
                        // after this Runnable was posted but before it runs, the stale timeout is
                        // skipped.
                        if (mTimerTask == null) return;
                        mTimedOut = true;
                        new BMAdError(120).printMsg();
                        mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);

                        FCLog.write(TAG, "timer failed");
                    }
                });
            }
        };

        mTimer = new Timer();
        // A one-shot delay of 5000 ms; a new Timer is created for each load and released in
        // stopTimer.
        mTimer.schedule(mTimerTask, 5000);
    }

    /**
     * Cancels both the task and its Timer thread and nulls them, so a second call, or a call with
     * no timer started, does nothing.
     */
    private void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public View loadAdView(AdViewModule adView, AdEntry adEntry, ARPMEntry labelEntry) {
        try {
            this.mAdView = adView;
            this.adEntry = adEntry;
            this.mLabelEntry = labelEntry;
            this.mActivity = adView.getCurrentActivity();

            this.APP_ID = adEntry.getAdcode();
            this.ZONE_ID = adEntry.getPubid();

            // A missing activity or an empty zone id becomes an exception, so the catch block
            // below reports it. A null pub id also lands there through a NullPointerException.
            if (mActivity == null) throw new Exception("IronSource SDK requires an Activity context to initialize");

            if (ZONE_ID.equals("")) throw new Exception("ZoneId is Empty");

            // The advertiser id read from the SDK is later passed to IronSource as the user id.
            String identifier = IronSource.getAdvertiserId(mActivity);

            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
            GDPRSettings gdpr = new GDPRSettings(this.mAdView.getContext()) ;
            gdpr.setIronSourceAds();

            // The child-directed flag from AdOption is sent as the string "true" or "false" before
            // init.
            if(AdOption.getInstance().isChildDirected()){
                IronSource.setMetaData("is_child_directed","true");
            } else{
                IronSource.setMetaData("is_child_directed","false");
            }

            IronSource.setUserId(identifier);
            // The init callback only logs; ironSourceLoad runs right after init is called, without
            // waiting for that callback.
            IronSource.init(mActivity, APP_ID, () -> {
                LogUtil.write_Log(TAG,"init banner type success ");
            });
            ironSourceLoad();
        } catch (Exception e) {
            LogUtil.write_Log(TAG, "Exception loadAdview : " + e.getMessage());
            new BMAdError(102).printMsg(TAG, e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }

        // Returns the banner layout, which is null if the call failed before createBanner. On
        // success the same layout is also added to the module by the listener.
        return ironSourceAdView;
    }

    public void onDestroy() {
        IronSource.destroyBanner(ironSourceAdView);
    }

    /**
     * Lifecycle forwarding uses the mActivity stored by the last loadAdView call.
     */
    public void onPause() {
        IronSource.onPause(mActivity);
    }

    public void onResume() {
        IronSource.onResume(mActivity);
    }
}
