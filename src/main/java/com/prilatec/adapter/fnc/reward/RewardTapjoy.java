/*
 * Adapts a Tapjoy rewarded placement to the RewardModule callbacks. loadReward first rejects a
 * zone id still marked as loaded in the class-wide loadedZoneIdMap; otherwise it connects Tapjoy
 * with the entry's ad code as app id and, on success, arms a five-second timeout and requests the
 * placement named by the pub id. The placement listener cancels the timeout, marks the zone as
 * loaded and reports loadAd, or reports loadFailed; dismissal reports skip/close and frees the
 * zone. The video listener sets isRewarded so dismissal knows whether to report a skip, and Show,
 * onStart and onStop rely on mReward being set by loadReward.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class RewardTapjoy {
    // zone ids whose ad is loaded and not yet dismissed
    private static HashMap<String, String> loadedZoneIdMap = new HashMap<String, String>();
    /**
     * Returned from loadReward and stored as the module's nSuccesCode once content is available.
     */
    private String TAG = "6c470ac8-6069-11eb-8e02-021baddf8c08";
    private RewardModule mReward;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    /**
     * Set by onVideoComplete and read in onContentDismiss.
     */
    private boolean isRewarded = false;
    private TJPlacement rewardPlacement;
    private String APP_ID = "";
    private String ZONE_ID = "";
    /**
     * Both timer fields are non-null only between startTimer and stopTimer; the request callbacks
     * read mTimerTask to tell whether the timeout already fired.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Shows only when the placement has content ready; otherwise it only logs the readiness value.
     */
    public void Show() {
        FNCLog.write(TAG, "Show : " + (rewardPlacement != null && rewardPlacement.isContentReady()));
        if (rewardPlacement != null && rewardPlacement.isContentReady()) {
            rewardPlacement.showContent();

            mReward.showAd(adEntry);
        }
    }

    public String loadReward(RewardModule mReward, AdEntry reward, ARPMEntry mLabel){
        this.mReward = mReward;
        adOpt = AdOption.getInstance();
        this.adEntry = reward;
        this.mLabelEntry = mLabel;
        // The ad code is passed to Tapjoy.connect as the app id, and the pub id becomes the
        // placement name for getPlacement.
        APP_ID = reward.getAdcode();
        ZONE_ID = reward.getPubid();
        FNCLog.write(TAG, "loadedZoneIdMap = " + (loadedZoneIdMap.get(ZONE_ID) != null));
        // A load of a zone still marked as loaded fails at once with code 102 instead of
        // requesting again; the failure is posted to the UI thread like the other callbacks.
        if (loadedZoneIdMap.get(ZONE_ID) != null) {
            FNCLog.write(TAG, "Tapjoy ad was loaded with the same ZoneID.");
            mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new BMAdError(102).printMsg(TAG,"Tapjoy ad was loaded with the same ZoneID.");
                    RewardTapjoy.this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });
        }else{
            Hashtable<String, String> connectFlags = new Hashtable<String, String>();
            // Tapjoy logging is enabled on every connect, independent of debug mode.
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

            Tapjoy.connect(mReward.getCurrentActivity().getApplicationContext(), APP_ID, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    FNCLog.write(TAG, "onConnectSuccess");
                    // The timer starts before the request, so the five seconds cover the whole
                    // placement request.
                    startTimer();
                    rewardLoad();
                }

                @Override
                public void onConnectFailure() {
                    FNCLog.write(TAG, "onConnectFailure");

                    new BMAdError(300).printMsg(TAG, "onConnectFailure");
                    RewardTapjoy.this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });
        }

        return TAG;
    }

    private void rewardLoad(){
        try {
            // Checked again even though this runs from onConnectSuccess; if false the load fails
            // with code 301 on the calling thread.
            if( Tapjoy.isConnected() ) {
                // The below-consent-age flag is only set for child-directed requests; other
                // requests leave it as it is.
                if (adOpt.isChildDirected())
                    TJPrivacyPolicy.getInstance().setBelowConsentAge(true);

                Tapjoy.setActivity(mReward.getCurrentActivity());
                rewardPlacement = Tapjoy.getPlacement(ZONE_ID, iListener);
                rewardPlacement.setVideoListener(vListener);
                // The result arrives in iListener.onRequestSuccess or onRequestFailure, and each
                // of them cancels the timer.
                rewardPlacement.requestContent();
            }else{
                new BMAdError(301).printMsg(TAG, "isConnected false");
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    // reports a failed load if no request result arrives within 5 seconds
    private void startTimer(){
        // The task does not check whether a result already arrived; it relies on stopTimer
        // cancelling it first. A request result that arrives after the task has run is ignored
        // by the listener.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new BMAdError(120).printMsg();
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                });
            }
        };

        mTimer = new Timer();
        // After 5000 ms the failure with code 120 is posted to the UI thread.
        mTimer.schedule(mTimerTask,5000);
    }

    /**
     * Every step checks for null first, so a second call, or one after the timeout, does nothing
     * further.
     */
    private void stopTimer() {
        FNCLog.write(TAG, "Call stopTimer");
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    TJPlacementListener iListener = new TJPlacementListener() {

        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "onRequestSuccess placemnet name : " + tjPlacement.getName());
            // TimerTask.cancel returns false when the task has already run, so timedOut is true
            // only if the timeout failure was reported; stopTimer still runs so the timer thread
            // is released.
            boolean timedOut = mTimerTask != null && !mTimerTask.cancel();
            stopTimer();
            if (timedOut)
                return;
            // A successful request can still carry no content; only with content available is the
            // zone marked and loadAd reported.
            if (tjPlacement.isContentAvailable()) {
                FNCLog.write(TAG, "ContentAvailable");
                mReward.nSuccesCode = TAG;
                // Marking the zone here blocks further loads of it until onContentDismiss removes
                // it.
                loadedZoneIdMap.put(ZONE_ID, ZONE_ID);
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReward.loadAd(adEntry);
                    }
                });
            } else {
                mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new BMAdError(301).printMsg(TAG, "isContentAvailable false");
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                });
            }
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            FNCLog.write(TAG, "TJPlacementListener onRequestFailure : " + tjError.code + " / msg : " + tjError.message);
            // Same timeout check as in onRequestSuccess; unlike there, the failure is reported on
            // the listener's own thread.
            boolean timedOut = mTimerTask != null && !mTimerTask.cancel();
            stopTimer();
            if (timedOut)
                return;
            new BMAdError(301).printMsg(TAG, tjError.message);
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onContentReady");
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onContentShow");
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onContentDismiss");
            // isRewarded is true only if onVideoComplete fired, so a video closed early reports a
            // skip before the close.
            if( !isRewarded )
                mReward.loadSkipped(adEntry);

            mReward.loadClosed(adEntry);
            // Frees the zone so a later loadReward with this pub id may request again.
            loadedZoneIdMap.remove(ZONE_ID);
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            FNCLog.write(TAG, "TJPlacementListener onPurchaseRequest RequestId : " + tjActionRequest.getRequestId() + " / s : " + s);
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            FNCLog.write(TAG, "TJPlacementListener onRewardRequest RequestId:" + tjActionRequest.getRequestId() + " / s " + s + "/ i : " + i);
        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementListener onClick");
            mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mReward.loadClicked(adEntry);
                }
            });
        }
    };

    TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementVideoListener onVideoStart");
        }

        @Override
        public void onVideoError(TJPlacement tjPlacement, String s) {
            // A video error is reported as a failed load even though content had already loaded.
            FNCLog.write(TAG, "TJPlacementVideoListener onVideoError : " + s);
            mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new BMAdError(301).printMsg(TAG,"TJPlacementVideoListener onVideoError : " + s);
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });
        }

        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            FNCLog.write(TAG, "TJPlacementVideoListener onVideoComplete");
            // Set directly rather than in the posted runnable, so a dismissal that follows sees it
            // at once.
            isRewarded = true;
            mReward.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mReward.loadCompleted(adEntry);
                }
            });
        }
    };

    /**
     * Forwards the activity start to Tapjoy; like onStop, it uses mReward and so needs loadReward
     * to have run.
     */
    public void onStart() {
        Tapjoy.onActivityStart(mReward.getCurrentActivity());
    }

    public void onStop() {
        Tapjoy.onActivityStop(mReward.getCurrentActivity());
    }
}
