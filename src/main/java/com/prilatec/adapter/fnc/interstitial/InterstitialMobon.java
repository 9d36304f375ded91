/*
 * Connects the Mobon interstitial SDK to the shared InterstitialModule. loadInterstitial builds a
 * MobonSdk and a full-screen InterstitialAd from the AdEntry, attaches a listener, and starts the
 * load. The listener later reports the outcome to the module through loadAd or loadFailed, and a
 * close through loadClose. Show can only display an ad after loadInterstitial has created one and
 * stored the module reference.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.mobon.sdk.Key;
import com.mobon.sdk.InterstitialAd;
import com.mobon.sdk.MobonSdk;

import com.mobon.sdk.callback.InterstitialAdListener;

public class InterstitialMobon {

    /* Inter Config */
    private InterstitialModule mInterstitial;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    /* Inter Mobon Config */
    private MobonSdk mobonSDK;
    private InterstitialAd mobonInterstitial;

    private ARPMEntry mLabelEntry;
    /**
     * Returned by loadInterstitial, written to the module's nSuccesCode on a successful load, and
     * used as the tag for every log and error message this adapter writes.
     */
    private String TAG = "259737b6-b23d-11e7-8214-02c31b446301";


    /* Interstitial Show  */
    public void Show() {
        // Show does nothing until a load has built the ad. showAd is reported right after show()
        // rather than on an SDK event, since onOpened only logs.
        if (mobonInterstitial != null) {
            mobonInterstitial.show();
            mInterstitial.showAd();
        }
    }

    /**
     * Returns TAG in every case, even when setup throws, so the caller gets the same identifier
     * whether or not the request started. The real result arrives later through the listener.
     */
    public String loadInterstitial(InterstitialModule mInterstitialModule, AdEntry info, ARPMEntry arpmEntry) {
        try {
            this.mInterstitial = mInterstitialModule;
            adOpt = AdOption.getInstance();
            adEntry = info;
            mLabelEntry = arpmEntry;

            // The entry's ad code initialises MobonSdk against the current activity, while the pub
            // id becomes the zone id of the ad built below.
            mobonSDK = new MobonSdk(mInterstitial.getCurrentActivity(), adEntry.getAdcode());
            // The child-directed flag is forwarded only when set; otherwise the SDK keeps its own
            // default.
            if (adOpt.isChildDirected()) {
                mobonSDK.setChildDirected(true);
            }

            mobonInterstitial = new InterstitialAd(mInterstitial.getCurrentActivity())
                    .setType(Key.INTERSTITIAL_TYPE.FULL)
                    .setZoneId(adEntry.getPubid()).build();

            // The listener is attached before load() at the end of the try block, so the load
            // result reaches the module.
            mobonInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onLoadedAdInfo(boolean isLoadAd, String loadInfo) {
                    FNCLog.write(TAG, "onLoadedAdInfo : " + isLoadAd);
                    if (isLoadAd) {
                        mInterstitial.nSuccesCode = TAG;
                        mInterstitial.loadAd();
                    } else {
                        new BMAdError(301).printMsg(TAG, loadInfo);
                        // Only the exact text "No fill" counts as no-fill. For example, loadInfo
                        // "No fill" gives TYPE_NOFILL, while "timeout" or "no fill" gives
                        // TYPE_FAIL.
                        if (loadInfo.equals("No fill")) {
                            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                        } else {
                            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    }
                }

                @Override
                public void onClosed() {
                    FNCLog.write(TAG, "onClosed");
                    mInterstitial.loadClose();
                }

                @Override
                public void onOpened() {
                    FNCLog.write(TAG, "onOpened");

                }

                @Override
                public void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode) {
                    FNCLog.write(TAG, "onClickEvent : " + keyCode);
                    // A click on the ad itself (ADCLICK) closes the interstitial; every other key
                    // code is only logged.
                    if (keyCode == Key.INTERSTITIAL_KEYCODE.ADCLICK) {
                        if (mobonInterstitial != null) {
                            mobonInterstitial.close();
                        }
                    }
                }
            });
            mobonInterstitial.load();

        } catch (Exception e) {
            // Exceptions thrown during setup are reported as error 300, while load failures from
            // the SDK use 301, so the two can be told apart in logs.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return TAG;
    }

}
