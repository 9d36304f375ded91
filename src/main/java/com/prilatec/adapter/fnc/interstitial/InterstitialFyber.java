/*
 * Loads and shows a Fyber Marketplace interstitial for the interstitial module. loadInterstitial
 * applies the child-audience option and initializes the Fyber SDK again if the entry's ad code
 * differs. It then replaces any earlier ad spot with a new one holding a fullscreen controller and
 * requests an ad, and the request listener reports success or failure to the module. Show displays
 * the spot only when it is ready and attaches the events listener, which forwards dismissal
 * through loadClose. mInterstitialSpot and mInterstitialAdLoaded are shared by load, Show and
 * onDestroy.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class InterstitialFyber {
    private String TAG = "b0745bea-6069-11eb-8e02-021baddf8c08";

    private InterstitialModule mInterstitial;
    private InneractiveAdSpot mInterstitialSpot;
    private Context mContext;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    private AdOption adOpt = null;
    /**
     * Set true only by a successful request and reset on each new load, so Show can tell an
     * expired ad from one that never loaded.
     */
    private boolean mInterstitialAdLoaded = false;

    public void Show() {

        /*
         * The ad is displayed only after it has been loaded.
         */

        if (mInterstitialSpot != null && mInterstitialSpot.isReady()) {
            // The cast holds because loadInterstitial adds only a fullscreen controller to the
            // spot.
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mInterstitialSpot.getSelectedUnitController();
            // Register to all ad events
            controller.setEventsListener(listener);
            controller.show(mInterstitial.getCurrentActivity());
        } else if (mInterstitialSpot != null && mInterstitialAdLoaded) {
            // Loaded earlier but no longer ready: the ad has expired
            if (!mInterstitialSpot.isReady()) {
                // The spot is non-null here, so the first branch failed on isReady, and this inner
                // test repeats that check.
                FNCLog.write(TAG, "The Interstitial ad has expired.");
            }
        } else {
            FNCLog.write(TAG, "The Interstitial ad is not ready.");
        }
        // The module is told the ad was shown on every path, including when nothing was displayed.
        mInterstitial.showAd();
    }

    public String loadInterstitial(InterstitialModule m, final AdEntry ad, final ARPMEntry label) {

        try {

            mInterstitial = m;
            adOpt = AdOption.getInstance();

            adEntry = ad;
            mLabelEntry = label;
            mContext = mInterstitial.getContext();

            if (adOpt.isChildDirected()) {
                // Marks the audience as a child only when the option is on, and the log below
                // reads the SDK's current flag either way.
                InneractiveAdManager.currentAudienceIsAChild();
            }

            FNCLog.write(TAG, "currentAudienceIsChild status : " + InneractiveAdManager.isCurrentUserAChild());

            // Short-circuiting keeps getAppId from being read before initialization. For example,
            // an SDK set up for code "A" meeting an entry with code "B" is destroyed and
            // initialized again for "B".
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(ad.getAdcode())) {

                if (InneractiveAdManager.wasInitialized()) {
                    InneractiveAdManager.destroy();
                }

                // Initialization is asynchronous and its callback only logs, so the ad request
                // below is sent without waiting for it.
                InneractiveAdManager.initialize(mInterstitial.getContext(), ad.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                        FNCLog.write(TAG, "Initialise status: " + fyberInitStatus.toString());
                    }
                });
            }

            // The previous spot is destroyed before a new one is made, so an adapter holds at most
            // one spot.
            if (mInterstitialSpot != null) {
                mInterstitialSpot.destroy();
                mInterstitialSpot = null;
            }

            mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();

            // Add the created controller as the selected controller - this is the controller that will be used for this spot, and the content it receives will be the one shown in the end.
            InneractiveAdRequest interstitialRequest = new InneractiveAdRequest(ad.getPubid());
            mInterstitialSpot.addUnitController(controller);
            // Cleared before the request, so a true left from an earlier load cannot reach Show.
            mInterstitialAdLoaded = false;
            mInterstitialSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {

                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                    FNCLog.write(TAG, "Failed loading interstitial! with error: " + inneractiveErrorCode);
                    new BMAdError(301).printMsg(TAG, String.valueOf(inneractiveErrorCode));
                    // Only NO_FILL maps to no-fill, and every other error code is a plain failure.
                    if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "Interstitial loaded successfully!");
                    mInterstitialAdLoaded = true;
                    // Records this adapter's TAG in the module before loadAd is called.
                    mInterstitial.nSuccesCode = TAG;
                    mInterstitial.loadAd();
                }
            });

            // Send the request to Fyber Marketplace
            mInterstitialSpot.requestAd(interstitialRequest);
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return TAG;
    }

    /**
     * An instance field built at construction, so it exists before any Show. Only dismissal
     * reaches the module, and the other events are just logged.
     */
    InneractiveFullscreenAdEventsListenerWithImpressionData listener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write(TAG, "onAdClicked");
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write(TAG, "onAdWillOpenExternalApp");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write(TAG, "onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            FNCLog.write(TAG, "onAdEnteredErrorState");
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write(TAG, "onAdDismissed");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            FNCLog.write(TAG, "onAdImpressionWithImpressionData - " + impressionData);
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write(TAG, "onAdImpression");
        }
    };

    public void onDestroy() {
        // Release the ad spot
        if (mInterstitialSpot != null) {
            // Nulling the field makes a later Show log "not ready" instead of touching a destroyed
            // spot, even if the loaded flag is still true.
            mInterstitialSpot.destroy();
            mInterstitialSpot = null;
        }
    }

}
