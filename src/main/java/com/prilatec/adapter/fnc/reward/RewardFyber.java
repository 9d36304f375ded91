/*
 * Loads and shows a rewarded full-screen ad through the Inneractive (Fyber) SDK and reports its
 * lifecycle to a RewardModule. loadReward stores the module and entry, initializes the SDK with
 * the entry's adcode as app id, and replaces any earlier spot with a new one. That spot carries a
 * fullscreen unit controller, and the ad is requested with the entry's pubid. The request listener
 * reports loadAd or loadFailed. Show must follow a successful load: it attaches the shared event
 * listener and a video controller, then shows the ad. On dismissal the listener reports completed
 * or skipped based on isRewarded, then closed. onDestroy releases the spot.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.fyber.inneractive.sdk.external.VideoContentListener;

public class RewardFyber {

    /**
     * Used as the log tag, returned from loadReward and written into the module's nSuccesCode on a
     * successful load.
     */
    private String TAG = "b0745bea-6069-11eb-8e02-021baddf8c08";
    private RewardModule mReward;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;

    private AdOption adOpt = null;
    private boolean isRewarded = false;
    /**
     * Set to false before each request and to true in the success callback; Show uses it to tell
     * an expired ad from one that never loaded.
     */
    private boolean mRewardAdLoaded = false;
    /**
     * Owned by this adapter: replaced on each loadReward and destroyed in onDestroy.
     */
    private InneractiveAdSpot mRewardSpot;

    private Context mContext;

    public void Show() {

        FNCLog.write(TAG, "Reward isReady : " + (mRewardSpot != null && mRewardSpot.isReady()));

        // The ad is shown only when a spot exists and the SDK still reports it ready; otherwise
        // only a log line explains why.
        if ((mRewardSpot != null) && (mRewardSpot.isReady())) {

            // Get the controller from the IA ad spot instance.
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mRewardSpot.getSelectedUnitController();

            // Set the full screen event listener.
            controller.setEventsListener(listener);

            // Add the video controller to the full screen ad unit controller
            InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
            videoContentController.setEventsListener(new VideoContentListener() {
                @Override
                public void onProgress(int totalDuration, int position) {
                    FNCLog.write(TAG,"videoContentController: Got video content progress: total time = " + totalDuration +
                             " position = " + position);
                }

                @Override
                public void onCompleted() {
                    FNCLog.write(TAG,"videoContentController: Got video content completed event");
                }

                @Override
                public void onPlayerError() {
                    FNCLog.write(TAG,"videoContentController: Got video content player error event");
                }
            });
            videoContentController.setOverlayOutside(false);
            controller.addContentController(videoContentController);
            // The ad is shown on the module's current activity, not the context captured in
            // loadReward.
            controller.show(mReward.getCurrentActivity());
        } else {
            // A spot whose load succeeded but is no longer ready is logged as expired; a missing
            // spot or a load that never succeeded is logged as not ready.
            if ((mRewardSpot != null) && (mRewardAdLoaded)) {
                if (!mRewardSpot.isReady()) {

                    FNCLog.write(TAG, "The Reward ad has expired.");
                }
            } else {
                FNCLog.write(TAG, "The Reward ad is not ready.");
            }
        }

        // Runs after either branch, so showAd is reported to the module whether or not the
        // controller was shown.
        mReward.showAd(adEntry);
    }

    /**
     * One listener instance is shared by every spot this adapter creates and is attached to the
     * controller in Show; it reads adEntry and isRewarded at callback time.
     */
    InneractiveFullscreenAdEventsListenerWithImpressionData listener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot adSpot,
                                          InneractiveUnitController.AdDisplayError error) {
            FNCLog.write(TAG, "onAdEnteredErrorState");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            FNCLog.write(TAG, "onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            FNCLog.write(TAG, "onAdWillOpenExternalApp");
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write(TAG, "onAdImpression");
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            FNCLog.write(TAG, "onAdImpressionWithImpressionData - " + impressionData);
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            FNCLog.write(TAG, "onAdClicked");
            // Each click is forwarded to the module, so several clicks on one ad give several
            // loadClicked calls.
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {
            FNCLog.write(TAG, "onAdDismissed");

            // isRewarded is set only by the rewarded listener from loadReward. If that callback
            // fired before dismissal, completed is reported, otherwise skipped; closed follows in
            // both cases.
            if (isRewarded) {
                mReward.loadCompleted(adEntry);
            } else {
                mReward.loadSkipped(adEntry);
            }

            mReward.loadClosed(adEntry);
        }
    };

    /**
     * Returns TAG in every case, including after an exception; load success or failure reaches the
     * module only through its callbacks.
     */
    public String loadReward(RewardModule rewardModule, AdEntry pAdEntry, ARPMEntry pLabelEntry) {
        try {
            mReward = rewardModule;
            adOpt = AdOption.getInstance();
            adEntry = pAdEntry;
            mLabelEntry = pLabelEntry;
            mContext = mReward.getContext();

            // Only marks the audience as a child when the option is on; nothing here clears the
            // flag when the option is off.
            if ((adOpt.isChildDirected())) {
                InneractiveAdManager.currentAudienceIsAChild();
            }

            FNCLog.write(TAG, "currentAudienceIsChild status : " + InneractiveAdManager.isCurrentUserAChild());

            // Initialize the SDK if it was not initialized yet or was initialized with another app id
            if (!InneractiveAdManager.wasInitialized() || !(InneractiveAdManager.getAppId().equals(pAdEntry.getAdcode()))) {
                // Reaching this point with the SDK already initialized means its app id differs
                // from the adcode. For example, if it was initialized with "A" and the adcode is
                // "B", it is destroyed and then initialized with "B". The init callback only logs
                // the status, and the ad request below is sent without waiting for it.
                if (InneractiveAdManager.wasInitialized())
                    InneractiveAdManager.destroy();
                InneractiveAdManager.initialize(mReward.getContext(),pAdEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                        FNCLog.write(TAG, "Initialise status: " + status.toString());
                    }
                });
            }

            // A second loadReward call destroys the previous spot first, so Show only ever sees
            // the newest request.
            if (mRewardSpot != null) {
                mRewardSpot.destroy();
                mRewardSpot = null;
            }

            // Create the spot object.
            mRewardSpot = InneractiveAdSpotManager.get().createSpot();

            // Create a fullscreen unit controller, and add it to the spot.
            InneractiveFullscreenUnitController fullscreenUnitController = new InneractiveFullscreenUnitController();

            // This listener is the only place isRewarded becomes true; onAdDismissed reads it to
            // choose between completed and skipped.
            InneractiveFullScreenAdRewardedListener rewardedListener = new InneractiveFullScreenAdRewardedListener() {

                @Override
                public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
                    //Reward User Here
                    FNCLog.write(TAG, "onAdRewarded!");
                    isRewarded = true;
                }
            };

            fullscreenUnitController.setRewardedListener(rewardedListener);

            // The request uses the entry's pubid as the spot id, while its adcode served as the
            // SDK app id above.
            InneractiveAdRequest interstitialRequest = new InneractiveAdRequest(pAdEntry.getPubid());

            mRewardSpot.addUnitController(fullscreenUnitController);

            // This is reset before requestAd so a failure of this request cannot leave a true
            // value from an earlier load.
            mRewardAdLoaded = false;

            InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
                // This callback will notify if the Reward ad failed to load.
                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                    FNCLog.write(TAG, "Failed loading Reward with error: " + inneractiveErrorCode);

                    new BMAdError(301).printMsg(TAG, String.valueOf(inneractiveErrorCode));

                    // Only NO_FILL is reported as TYPE_NOFILL; every other error code is reported
                    // as TYPE_FAIL.
                    if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL){
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    }else{
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                // This callback will notify the successful loading of the reward.
                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "Reward loaded successfully!");

                    mRewardAdLoaded = true;
                    // nSuccesCode is set to this adapter's TAG before loadAd is reported to the
                    // module.
                    mReward.nSuccesCode = TAG;
                    mReward.loadAd(adEntry);
                }
            };

            mRewardSpot.setRequestListener(requestListener);

            mRewardSpot.requestAd(interstitialRequest);

        } catch (Exception e) {
            // Any exception thrown during setup, including from SDK calls, is logged with error
            // 300 and reported as TYPE_FAIL.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        return TAG;
    }

    /**
     * After this call Show finds no spot and only logs that the ad is not ready.
     */
    public void onDestroy() {
        if (mRewardSpot != null) {
            mRewardSpot.destroy();
            mRewardSpot = null;
        }
    }
}
