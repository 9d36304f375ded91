/*
 * Loads a Vungle banner into the host AdViewModule through a chain of SDK callbacks. loadAdView
 * stores the entry and ids, resets recvResponse, starts Vungle.init and applies GDPR settings. A
 * successful init calls bannerLoad, which fixes the size in bannerAdConfig and requests the
 * placement. The load callback then builds, renders and adds the banner, and the play callback
 * reports success when the banner is first viewed. Load-stage errors are always reported, while
 * play-stage outcomes are reported only until recvResponse is set.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

public class AdViewVungle {
    private String TAG = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    private AdViewModule mAdView = null;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry = null;

    private Activity mActivity = null;
    private Context mContext = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Set false at the start of each loadAdView, and set true by the first onAdViewed or
     * play-stage onError; only that first event reaches the module. For example, onAdViewed
     * followed by a play error reports success and only logs the error.
     */
    private boolean recvResponse = false;

    private VungleBanner vungleAdView = null;
    private BannerAdConfig bannerAdConfig = null;

    /**
     * Runs after loadBanner and reads bannerAdConfig, so bannerLoad must have set that field
     * before requesting the placement.
     */
    private LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            FCLog.write(TAG, "onAdLoad : " +placementReferenceId);
            // The banner is built and shown only if the SDK says it can be played with this size;
            // otherwise a failure is reported from this path.
            if (Banners.canPlayAd(ZONE_ID, bannerAdConfig.getAdSize())) {
                vungleAdView = Banners.getBanner(ZONE_ID, bannerAdConfig, vunglePlayAdCallback);
                vungleAdView.setAdVisibility(true);
                vungleAdView.renderAd();

                mAdView.addView(mAdView.setPlaceCenter(vungleAdView, adEntry));
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onError(String placementReferenceId, VungleException e) {
            FCLog.write(TAG, "LoadAdCallback onError : " + placementReferenceId + " / VungleException : " + e.getLocalizedMessage());
            new BMAdError(301).printMsg(TAG, e.getLocalizedMessage());
                // VungleException.NO_SERVE maps to no-fill; any other exception code is reported
                // as a plain failure.
                if (e.getExceptionCode() == VungleException.NO_SERVE) {
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
        }
    };

    /**
     * Attached to the banner in onAdLoad. Most events only log, while clicks, the first view and
     * the first error reach the module.
     */
    private PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            FCLog.write(TAG, "onAdStart : " + placementReferenceId);
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            FCLog.write(TAG, "onAdEnd : " + placementReferenceId + " / complete : " + wasSuccessfulView + " / isCTAClicked : " + wasCallToActionClicked);
        }

        @Override
        public void onAdEnd(String placementReferenceId) {
            FCLog.write(TAG, "onAdEnd : " + placementReferenceId);
        }

        @Override
        public void onAdClick(String placementReferenceId) {
            FCLog.write(TAG, "onAdClick : " + placementReferenceId);
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onAdRewarded(String placementReferenceId) {
            FCLog.write(TAG, "onAdRewarded : " + placementReferenceId);
        }

        @Override
        public void onAdLeftApplication(String placementReferenceId) {
            FCLog.write(TAG, "onAdLeftApplication : " + placementReferenceId);
        }

        @Override
        public void creativeId(String creativeId) {
            FCLog.write(TAG, "creativeId : " + creativeId);
        }

        @Override
        public void onAdViewed(String placementReferenceId) {
            FCLog.write(TAG, "onAdViewed : " + placementReferenceId);
            if(!recvResponse){
                // Success is reported on the first view rather than in onAdLoad. A banner that
                // loads but never gets onAdViewed or a play error reports no outcome from these
                // callbacks.
                mAdView.loadSuccess(adEntry);
            }
            recvResponse = true;
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            FCLog.write(TAG, "PlayAdCallback onError : " + placementReferenceId + " / VungleException : " + exception.getLocalizedMessage());
            if(!recvResponse){
                new BMAdError(301).printMsg(TAG, exception.getLocalizedMessage());
                if (exception.getExceptionCode() == VungleException.NO_SERVE) {
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }
            recvResponse = true;
        }
    };

    private void bannerLoad() {
        try {
            bannerAdConfig = new BannerAdConfig();
            // Exactly "300x250" selects the MREC size. Any other string selects BANNER, and a null
            // size throws into the catch block.
            if (adEntry.getbSize().equals("300x250")) {
                bannerAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
            } else {
                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
            }

            // The config field is stored before this call because onAdLoad reads its size again to
            // check canPlayAd and to build the banner.
            Banners.loadBanner(ZONE_ID, bannerAdConfig, vungleLoadAdCallback);

        } catch (Exception e1) {
            new BMAdError(102).printMsg(TAG, e1.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public View loadAdView(AdViewModule adView, AdEntry adEntry, ARPMEntry labelEntry) {
        this.mAdView = adView;
        this.adEntry = adEntry;
        this.mLabelEntry = labelEntry;

        this.mActivity = adView.getCurrentActivity();
        this.mContext = adView.getContext();

        this.APP_ID = adEntry.getAdcode();
        this.ZONE_ID = adEntry.getPubid();

        try {
            // Cleared before init so that a previous load's view or error does not block this
            // load's report.
            recvResponse = false;
            if(adView.getCurrentActivity()==null){
                throw new Exception("Vungle SDK requires an Activity context to load");
            }
            // bannerLoad runs only from the init success callback. An init error reports failure
            // with code 300, and no banner is requested.
            Vungle.init(APP_ID, (mContext), new InitCallback() {
                @Override
                public void onSuccess() {
                    FCLog.write(TAG, "init onSuccess");
                    bannerLoad();
                }

                @Override
                public void onError(VungleException exception) {
                    FCLog.write(TAG, "init onError : " + exception.getLocalizedMessage());
                    new BMAdError(300).printMsg(TAG, exception.getLocalizedMessage());
                    mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdViewVungle.this.adEntry);
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    FCLog.write(TAG, "init onAutoCacheAdAvailable : " + placementId);
                }
            });

            // GDPR settings are applied after Vungle.init has been called, using the module's
            // context.
            GDPRSettings gdpr = new GDPRSettings(this.mAdView.getContext()) ;
            gdpr.setVungleAds();
        } catch (Exception e1) {
            new BMAdError(300).printMsg(TAG, e1.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        // Returns the banner field as it stands now. It is assigned only in onAdLoad, so it is
        // null unless that callback has already run for this or an earlier load.
        return vungleAdView;
    }

    public void onDestroy() {
        FCLog.write(TAG, "onDestroy");
        // Only a banner built by onAdLoad is destroyed; before that, this only logs.
        if (vungleAdView != null) {
            vungleAdView.destroyAd();
        }
    }

}
