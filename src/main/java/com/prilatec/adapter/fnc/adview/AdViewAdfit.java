/*
 * Shows Adfit banners through an AdViewModule. loadAdView builds a BannerAdView on the current
 * activity, using the entry's adcode as the client id. It then registers a listener that adds the
 * centered view and reports success, or reports the click or failure to the module, and starts
 * loading. onDestroy, onPause and onResume forward to the banner only once one has been created.
 */
package com.prilatec.adapter.fnc.adview;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdViewAdfit {
    /**
     * Used as the log tag for every message written by this adapter.
     */
    private String TAG = "5e0ce4ec-57ec-4dbd-9703-dc330d027c40";
    private BannerAdView adfitAdView = null;
    private AdViewModule mAdview;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    /*******************
     * Banner network included file and load
     *******************/

    public View loadAdView(AdViewModule adviewModule, AdEntry adViewEntry, ARPMEntry label) {
        // The module and entry are stored first because the listener callbacks read them after
        // loadAdView has returned.
        mAdview = adviewModule;
        adEntry = adViewEntry;
        mLabelEntry = label;

        try {
            Activity activity = adviewModule.getCurrentActivity();
            // A missing activity goes to the catch block below, which reports a TYPE_FAIL with
            // code 300 and builds no banner.
            if (activity == null) {
                throw new Exception("Adfit SDK requires an Activity context to load");
            }

            adfitAdView = new BannerAdView(activity);
            adfitAdView.setClientId(adViewEntry.getAdcode());
            adfitAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    FNCLog.write(TAG, "banner AD loaded.");
                    // The view is added to the module only after the ad has loaded, so a failed
                    // banner is never placed.
                    mAdview.addView(mAdview.setPlaceCenter(adfitAdView, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdFailed(int errorCode) {
                    // The failed banner is destroyed before the failure is reported.
                    adfitAdView.destroy();
                    String errMsg = getErrorMessage(errorCode);
                    FNCLog.write(TAG, "banner onAdFailed : " + errMsg);
                    BMAdError error = new BMAdError(301);
                    error.printMsg(TAG, errMsg);

                    // 302: no ad
                    if (errorCode == 302)
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    else
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }

                @Override
                public void onAdClicked() {
                    FNCLog.write(TAG, "banner AD clicked.");
                    mAdview.loadClicked(adEntry);
                }
            });
            adfitAdView.loadAd();
        } catch (Exception e) {
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // Returns null unless a BannerAdView was created in this call or an earlier one.
        return adfitAdView;
    }

    public void onDestroy() {
        if (adfitAdView != null) {
            adfitAdView.destroy();
        }
    }

    public void onPause() {
        if (adfitAdView != null) {
            adfitAdView.pause();
        }
    }

    public void onResume() {
        if (adfitAdView != null) {
            adfitAdView.resume();
        }
    }

    /**
     * Maps five Adfit codes to text, and any other code gives an empty string. For example, 302
     * gives "No Ad", while 404 gives "", so the log line ends after the colon.
     */
    private String getErrorMessage(int code) {
        String errorMessage = "";
        switch (code) {
            case 601:
                errorMessage = "Error inside SDK";
                break;

            case 301:
                errorMessage = "Invalid ad response received";
                break;

            case 202:
                errorMessage = "Ad request failed";
                break;

            case 302:
                errorMessage = "No Ad";
                break;

            case 501:
                errorMessage = "Failed to load ad";
                break;
        }
        return errorMessage;
    }

}
