/*
 * Loads a Fyber (Inneractive) banner into an AdViewModule and reports no-fill, failure, success
 * and clicks back to that module. loadAdView stores the module and entry in fields and initializes
 * the SDK when needed. It then replaces any earlier ad spot with a new one that holds a single
 * view unit controller, and requests an ad with the shared request listener. On a successful
 * request the listener checks that the spot is the current one, attaches an events listener and
 * binds the ad into the module. The module's loadSuccess is called only later, from the impression
 * callback. onDestroy releases the current spot.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class AdViewFyber {

    private String TAG = "b0745bea-6069-11eb-8e02-021baddf8c08"; // For Log

    // Module for SDK operations
    private AdViewModule mAdView;

    // ARPM's model variable
    private ARPMEntry mLabelEntry;

    // Ad entry being loaded
    private AdEntry adEntry;

    /**
     * Loads a Fyber banner ad into the given ad view.
     * @param adview     : module that hosts the banner
     * @param adinfo     : AdEntry's model variable
     * @param arpmInfo   : ARPMEntry's model variable
     * @return : adview view
     */

    public View loadAdView(AdViewModule adview, AdEntry adinfo, ARPMEntry arpmInfo) {
        // The module and entry are kept in fields because the request listener and events listener
        // run later and report to them, so they read whatever the latest loadAdView call stored.
        mAdView = adview;

        mLabelEntry = arpmInfo;
        adEntry = adinfo;

        try {

            // Throwing here sends control to the catch block, which reports TYPE_FAIL to the
            // module without creating a spot or sending a request.
            if(mAdView.getCurrentActivity() == null) {
                throw new Exception( "Fyber SDK requires an Activity context to load");
            }

            // Only the child-directed case calls into the SDK; when the option is off, nothing is
            // reset here.
            if(AdOption.getInstance().isChildDirected()){
                InneractiveAdManager.currentAudienceIsAChild();
            }

            FNCLog.write(TAG, "currentAudienceIsChild status : " + InneractiveAdManager.isCurrentUserAChild());

            // Initialization is skipped when the SDK is already initialized with the same app id
            // as the entry's ad code. With a different ad code, the running instance is destroyed
            // and initialized again with the new one. The ad request below is issued right away,
            // without waiting for this callback, which only logs the status.
            if(!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adinfo.getAdcode())) {
                if(InneractiveAdManager.wasInitialized()) {
                    InneractiveAdManager.destroy();
                }

                InneractiveAdManager.initialize(mAdView.getContext(), adinfo.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                        FNCLog.write(TAG, "Initialise status: " + fyberInitStatus.toString());
                    }
                });
            }

            // Destroy the previous banner spot before creating a new one
            if(mBannerSpot != null) {
                mBannerSpot.destroy();
            }

            // Create a new InneractiveAdSpot
            mBannerSpot = InneractiveAdSpotManager.get().createSpot();

            //Create the Controller
            InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();

            //Add the Controller to the Spot
            mBannerSpot.addUnitController(controller);

            // Configure the request
            InneractiveAdRequest request = new InneractiveAdRequest(adinfo.getPubid());

            //Add a listener to know once the request is complete, if and how it was filled.
            mBannerSpot.setRequestListener(listener);

            // Request an ad for this ad spot.
            mBannerSpot.requestAd(request);

        } catch(Exception e) {
            // Code 300 is used for exceptions thrown during setup, while 301 is used for failures
            // reported through SDK callbacks.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // The module is returned at once; the banner is placed into it later by bindView, once the
        // request succeeds.
        return mAdView;
    }

    /**
     * Object required for banner ad loading
     */
    private InneractiveAdSpot mBannerSpot;

    /**
     * Request listener is responsible for notifying the result of ad loading
     */
    InneractiveAdSpot.RequestListener listener = new InneractiveAdSpot.RequestListener() {

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            FNCLog.write(TAG, "onInneractiveFailedAdRequest error : " + inneractiveErrorCode);

            new BMAdError(301).printMsg(TAG, String.valueOf(inneractiveErrorCode));
            // Only InneractiveErrorCode.NO_FILL is reported as TYPE_NOFILL; every other error code
            // becomes TYPE_FAIL.
            if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL)
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            else
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            FNCLog.write(TAG, "onInneractiveSuccessfulAdRequest");

            // Only the spot currently stored in mBannerSpot is bound. Any other spot reaching this
            // callback is logged with both references and reported as TYPE_FAIL, and the view is
            // not bound.
            if (adSpot != mBannerSpot) {
                new BMAdError(301).printMsg(TAG, "Wrong Banner Spot : Recevied - " + adSpot + ", Actual -" + mBannerSpot);
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                return;
            }

            // The cast relies on the selected controller being the
            // InneractiveAdViewUnitController, which is the only controller loadAdView adds to the
            // spot.
            InneractiveAdViewUnitController selectedUnitController = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
            selectedUnitController.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {

                // Called when an impression is fired.
                @Override
                public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
                    // This overload, which receives ImpressionData, is the only place in the file
                    // that calls loadSuccess. A filled request therefore counts as a success only
                    // once an impression fires.
                    FNCLog.write(TAG, "onAdImpressionWithImpressionData");
                  mAdView.loadSuccess(adEntry);

                }

                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    // The overload without impression data only logs, so success is not reported
                    // twice.
                    FNCLog.write(TAG, "onAdImpression");

                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    // Display errors after a successful request are only logged; no loadFailed
                    // follows them.
                    FNCLog.write(TAG, "onAdEnteredErrorState");

                }

                // Called when the ad is clicked.
                @Override
                public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "onAdClicked");
                    // Clicks are forwarded to the module with the same entry stored by loadAdView.
                    mAdView.loadClicked(adEntry);
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "onAdWillCloseInternalBrowser");

                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "onAdWillOpenExternalApp");

                }

                @Override
                public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "onAdExpanded");

                }

                @Override
                public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "onAdCollapsed");

                }

                @Override
                public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write(TAG, "onAdResized");

                }
            });

            // bindView places the ad into the module, which is the same view loadAdView returned.
            // The events listener is set just before this call, so the callbacks above are in
            // place when the bound view is attached.
            selectedUnitController.bindView(mAdView);
        }
    };

    public void onDestroy() {
        // The spot is set to null after destroy so that a later loadAdView does not call destroy
        // on it a second time.
        if(mBannerSpot != null) {
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
    }
}
