/*
 * Adapts Vungle interstitials to an InterstitialModule. loadInterstitial stores the module and
 * entry, starts Vungle.init and then applies consent settings; a successful init calls
 * interstitialLoad, which asks the SDK for the ad through loadAdCallback. Show plays the ad if the
 * SDK says it can, reporting showAd, and reports a load failure if not. The play callback reports
 * loadClose when the ad ends and loadFailed when play errors, splitting no-fill from other
 * failures.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

public class InterstitialVungle {

    private String TAG = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    private Context mContext;
    private Activity mActivity = null;
    private InterstitialModule mInterstitial;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * A successful load sets nSuccesCode to TAG and calls loadAd; every load error maps to
     * TYPE_FAIL, with no no-fill case here, unlike play errors below.
     */
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            FCLog.write(TAG, "onAdLoad : " + id);
            mInterstitial.nSuccesCode = TAG;
            mInterstitial.loadAd();
        }

        @Override
        public void onError(String id, VungleException error) {
            FCLog.write(TAG, "onError : " + id + " / VungleException : " + error.getLocalizedMessage());
            BMAdError adError = new BMAdError(301);
            adError.printMsg(TAG, error.getLocalizedMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    };

    /**
     * Only the three-argument onAdEnd reports loadClose; the one-argument overload only logs.
     */
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            FCLog.write(TAG, "onAdStart : " + id);
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            FCLog.write(TAG, "onAdEnd : " + id + " / complete : " + completed + " / isCTAClicked : " + isCTAClicked);
            mInterstitial.loadClose();
        }

        @Override
        public void onAdEnd(String id) {
            FCLog.write(TAG, "onAdEnd : " + id);
        }

        @Override
        public void onAdClick(String id) {
            FCLog.write(TAG, "onAdClick : " + id);
        }

        @Override
        public void onAdRewarded(String id) {
            FCLog.write(TAG, "onAdRewarded : " + id);

        }

        @Override
        public void onAdLeftApplication(String id) {
            FCLog.write(TAG, "onAdLeftApplication : " + id);
        }

        @Override
        public void creativeId(String id) {
            FCLog.write(TAG, "creativeId : " + id);
        }

        @Override
        public void onAdViewed(String id) {
            FCLog.write(TAG, "onAdViewed : " + id);
        }

        // Errors during play are reported through loadFailed rather than loadClose.
        @Override
        public void onError(String id, VungleException exception) {
            FCLog.write(TAG, "onError : " + id + " / VungleException : " + exception.getLocalizedMessage());
            BMAdError adError = new BMAdError(301);
            adError.printMsg(TAG, exception.getLocalizedMessage());

            // exception code 1 is reported as no fill
            if(exception.getExceptionCode() == VungleException.NO_SERVE) {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());

            }else{
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

        }

    };

    private void interstitialLoad(){
        try {
            // In the shown code this is called only from the init onSuccess callback; the check
            // still turns an uninitialized SDK into a TYPE_FAIL report instead of a load request.
            if (Vungle.isInitialized()) {
                Vungle.loadAd(ZONE_ID, loadAdCallback);

            } else {
                BMAdError adError = new BMAdError(301);
                adError.printMsg(TAG, "unInitialized");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

        }catch(Exception e) {
            BMAdError adError = new BMAdError(301);
            adError.printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    public void Show(){
        // When no ad can play, for example because Show comes before onAdLoad, this is reported as
        // a TYPE_FAIL load failure rather than ignored.
        if(Vungle.canPlayAd(ZONE_ID)) {
            AdConfig config = new AdConfig();
            // AUTO_ROTATE lets the ad follow the device orientation.
            config.setAdOrientation(AdConfig.AUTO_ROTATE);

            Vungle.playAd(ZONE_ID, config, vunglePlayAdCallback);
            // showAd is reported right after playAd is requested, before onAdStart arrives.
            mInterstitial.showAd();
        }
        else {
            BMAdError adError = new BMAdError(301);
            adError.printMsg(TAG, "canplayAd : " + ZONE_ID);
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

    }

    /**
     * Unlike interstitialLoad, this method has no try/catch, so an exception from init or
     * GDPRSettings reaches the caller.
     */
    public String loadInterstitial(InterstitialModule adModule, AdEntry adEntry, ARPMEntry arpmEntry) {

            mInterstitial = adModule;
            this.adEntry = adEntry;
            adOpt = AdOption.getInstance();
            mLabelEntry = arpmEntry;

            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            mActivity = mInterstitial.getCurrentActivity();
            mContext = mInterstitial.getContext();

            // Init is asynchronous; the load is chained to onSuccess so that loadAd is requested
            // only after the SDK is initialized.
            Vungle.init(APP_ID, mContext, new InitCallback() {
                @Override
                public void onSuccess() {
                    FCLog.write(TAG, "Vungle init onSuccess");
                    interstitialLoad();
                }

                @Override
                public void onError(VungleException exception) {
                    BMAdError adError = new BMAdError(300);
                    adError.printMsg(TAG, exception.getLocalizedMessage());
                    // An init failure is reported as a load failure with error 300, and no load is
                    // requested.
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {
                    FCLog.write(TAG, "Vungle init onAutoCacheAdAvailable : " + s);
                }
            });

            // Consent settings are applied after the init call returns and may run before its
            // callbacks.
            GDPRSettings settings = new GDPRSettings(mInterstitial.getContext());
            settings.setVungleAds();

        // TAG is returned before init and load complete; their results arrive only through the
        // callbacks.
        return TAG;
    }

}
