/*
 * Connects Vungle rewarded ads to a RewardModule. loadReward stores the module and entry, starts
 * Vungle.init with the entry's adcode as app id, and applies GDPR settings. Once init succeeds,
 * rewardLoad requests an ad for the zone taken from the entry's pubid, and loadAdCallback reports
 * the result. Show plays the cached ad, and vunglePlayAdCallback turns playback events into
 * skipped, closed, completed, clicked or failed reports. Every callback and Show read the fields
 * set by loadReward, so loadReward must run first.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

public class RewardVungle {

    /**
     * TAG is the log tag for every message here, is written into mReward.nSuccesCode when an ad
     * loads, and is the value loadReward returns.
     */
    private String TAG = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    private Activity mActivity;
    private RewardModule mReward;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry = null;

    private AdOption adOpt = null;

    /**
     * APP_ID comes from the entry's adcode and is passed to Vungle.init; ZONE_ID comes from its
     * pubid and is used by rewardLoad and Show.
     */
    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Load results for ZONE_ID: success hands the entry to the module, and any error is reported
     * as TYPE_FAIL after logging error code 301.
     */
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {

        @Override
        public void onAdLoad(String placementReferenceId) {
            FCLog.write(TAG, "onAdLoad : " + placementReferenceId);
            // nSuccesCode is set before loadAd is called, so it is already in place when the
            // module handles the loaded entry.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }

        @Override
        public void onError(String placementReferenceId, VungleException e) {
            FCLog.write(TAG, "onError : " + placementReferenceId + " / VungleException : " + e.getLocalizedMessage());
            BMAdError error = new BMAdError(301);
            error.printMsg(TAG, e.getLocalizedMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    };

    /**
     * Playback events after Show; only onAdEnd with the view flags, onAdRewarded, onAdClick and
     * onError report to the module, and the rest only log.
     */
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void creativeId(String creativeId) {
            FCLog.write(TAG, "creativeId : " + creativeId);
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            FCLog.write(TAG, "onAdEnd : " + placementReferenceId + " / complete : " + wasSuccessfulView + " / isCTAClicked : " + wasCallToActionClicked);
            // For example, wasSuccessfulView false gives loadSkipped and then loadClosed, while
            // true gives only loadClosed; the reward itself is reported separately through
            // onAdRewarded.
            if (!wasSuccessfulView) mReward.loadSkipped(adEntry);
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdEnd(String placementReferenceId) {
            FCLog.write(TAG, "onAdEnd : " + placementReferenceId);
        }

        @Override
        public void onAdStart(String placementReferenceId) {
            FCLog.write(TAG, "onAdStart : " + placementReferenceId);
        }

        @Override
        public void onAdViewed(String placementReferenceId) {
            FCLog.write(TAG, "onAdViewed : " + placementReferenceId);
        }

        @Override
        public void onAdRewarded(String placementReferenceId) {
            FCLog.write(TAG, "onAdRewarded : " + placementReferenceId);
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onAdClick(String placementReferenceId) {
            FCLog.write(TAG, "onAdClick : " + placementReferenceId);
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onAdLeftApplication(String placementReferenceId) {
            FCLog.write(TAG, "onAdLeftApplication : " + placementReferenceId);
        }

        @Override
        public void onError(String placementReferenceId, VungleException e) {
            FCLog.write(TAG, "onError : " + placementReferenceId + " / VungleException : " + e.getLocalizedMessage());
            BMAdError error = new BMAdError(301);
            error.printMsg(TAG, e.getLocalizedMessage());
            // Only the error whose getExceptionCode() is 1 is reported as no fill; every other play error is
            // reported as a plain failure.
            if (e.getExceptionCode() == VungleException.NO_SERVE) mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            else mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    };

    /**
     * Returns TAG at once, and the load outcome arrives later through the callbacks. There is no
     * catch here, so a null current activity surfaces as an exception to the caller instead of a
     * failure report.
     */
    public String loadReward(RewardModule mReward, final AdEntry adEntry, ARPMEntry mLabelEntry) {
        this.mReward = mReward;
        this.adEntry = adEntry;
        this.adOpt = AdOption.getInstance();
        this.mLabelEntry = mLabelEntry;
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        mActivity = this.mReward.getCurrentActivity();

        // Only the application context is passed to Vungle.init; rewardLoad runs only from
        // onSuccess.
        Vungle.init(APP_ID, mActivity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                FCLog.write(TAG, "init onSuccess");
                rewardLoad();
            }

            @Override
            public void onError(VungleException e) {
                FCLog.write(TAG, "init onError : " + e.getLocalizedMessage());
                // Init failures use error code 300, unlike load and play errors, which use 301.
                BMAdError error = new BMAdError(300);
                error.printMsg(TAG, e.getLocalizedMessage());
                RewardVungle.this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardVungle.this.adEntry);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                FCLog.write(TAG, "init onAutoCacheAdAvailable : " + placementId);
            }
        });
        //GDPR

        GDPRSettings GDPR = new GDPRSettings(this.mReward.getContext());
        // GDPR settings are applied after Vungle.init has been called, not before it.
        GDPR.setVungleAds();

        return TAG;
    }

    /**
     * Checks initialization again before loading. An exception thrown by loadAd is reported as a
     * TYPE_FAIL with code 300.
     */
    private void rewardLoad() {
        try {
            if (Vungle.isInitialized()) {
                Vungle.loadAd(ZONE_ID, loadAdCallback);
            } else {
                BMAdError error = new BMAdError(301);
                error.printMsg(TAG, "unInitialized");
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        } catch (Exception e) {
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    /**
     * Plays only when Vungle reports the zone as playable; otherwise it logs code 301 and reports
     * TYPE_FAIL, and nothing is shown.
     */
    public void Show() {
        if (Vungle.canPlayAd(ZONE_ID)) {
            AdConfig adConfig = new AdConfig();
            adConfig.setAdOrientation(AdConfig.AUTO_ROTATE);
            adConfig.setMuted(false);

            // Passes the user id from AdOption's cuid, along with the texts for the dialog shown
            // when the user tries to close before the reward.
            Vungle.setIncentivizedFields(adOpt.getCuid(), "Are your sure close Ad?", "you will be lost reward", "replay", "close");
            Vungle.playAd(ZONE_ID, adConfig, vunglePlayAdCallback);
            // showAd is reported right after playAd is called, before any playback callback
            // arrives.
            mReward.showAd(adEntry);
        } else {
            BMAdError error = new BMAdError(301);
            error.printMsg(TAG, "canplayAd : " + ZONE_ID);
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }
}
