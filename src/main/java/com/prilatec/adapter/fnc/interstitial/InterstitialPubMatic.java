/*
 * Connects the OpenWrap (PubMatic) interstitial to InterstitialModule. loadInterstitial splits the
 * entry's ad code into four values and applies the store URL, debug logging and the COPPA flag as
 * global OpenWrapSDK settings. It then creates and loads a POBInterstitial, whose listener reports
 * loadAd, loadFailed or loadClose to the module. Show displays the ad only once it is ready and
 * reports showAd itself. The split values are held in fields but are read only inside
 * loadInterstitial.
 */
package com.prilatec.adapter.fnc.interstitial;

import androidx.annotation.NonNull;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.pubmatic.sdk.common.OpenWrapSDK;

import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import java.net.MalformedURLException;
import java.net.URL;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class InterstitialPubMatic {

    /* Inter Config */
    private InterstitialModule mInterstitial;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    /* Inter PubMatic Config */
    private POBInterstitial mInterstitialPubmatic = null;


    /**
     * These fields stay null, or keep their values from an earlier load, unless the ad code splits
     * into exactly four parts.
     */
    private String PUBLISHER_ID = null;
    private String APP_ID = null;
    private String ZONE_ID = null;
    private String STORE_URL = null;
    private ARPMEntry mLabelEntry;

    private String TAG = "ec4a2c71-58c8-11ed-a117-026864a21938";

    /* Interstitial Show  */
    public void Show() {

        // Shows only while isReady() is true for the held ad; otherwise nothing is shown and showAd is
        // not reported.
        if (mInterstitialPubmatic != null && mInterstitialPubmatic.isReady()) {
            mInterstitialPubmatic.show();
            mInterstitial.showAd();
        }
    }

    public String loadInterstitial(InterstitialModule mInterstitialModule, AdEntry info, ARPMEntry arpmEntry) {
        try {
            this.mInterstitial = mInterstitialModule;
            adOpt = AdOption.getInstance();
            adEntry = info;
            mLabelEntry = arpmEntry;

            // ad code format: store url | publisher id | app id | zone id
            String cur_split[] = adEntry.getAdcode().split("\\|");
            // Java's split drops trailing empty parts. For example, "url|pub|12|zone" gives four
            // parts, but "url|pub|12|" gives only three, so the fields are left unchanged.
            if (cur_split.length == 4) {
                STORE_URL = cur_split[0];
                PUBLISHER_ID = cur_split[1];
                APP_ID = cur_split[2];
                ZONE_ID = cur_split[3];
            }


            if (Common.isDEBUG()) {
                OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Debug);
            }

            POBApplicationInfo storeConfig = new POBApplicationInfo();
            try {
                // A malformed or null STORE_URL only prints a stack trace. The application info is
                // still set, without a store URL, and loading goes on.
                storeConfig.setStoreURL(new URL(STORE_URL));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // These setters are static, so the settings apply to the whole SDK. COPPA is set
            // explicitly to false when the request is not child-directed, so a true value from an
            // earlier load does not carry over.
            OpenWrapSDK.setApplicationInfo(storeConfig);
            if (adOpt.isChildDirected()) {
                OpenWrapSDK.setCoppa(true);
            } else {
                OpenWrapSDK.setCoppa(false);
            }

            // APP_ID must be a decimal integer string, such as "1234", which becomes 1234. A null
            // or non-numeric value throws NumberFormatException, and the outer catch reports it as
            // error 300 with a general failure.
            mInterstitialPubmatic = new POBInterstitial(mInterstitial.getContext(), PUBLISHER_ID, Integer.parseInt(APP_ID), ZONE_ID);
            mInterstitialPubmatic.setListener(new POBInterstitial.POBInterstitialListener() {
                @Override
                public void onAdReceived(@NonNull POBInterstitial ad) {
                    super.onAdReceived(ad);

                    FNCLog.write(TAG, "onAdReceived");
                    // The held reference is replaced with the ad from the callback before loadAd
                    // is reported, so Show uses the instance that received the ad.
                    mInterstitialPubmatic = ad;
                    mInterstitial.nSuccesCode = TAG;
                    mInterstitial.loadAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull POBInterstitial ad, @NonNull com.pubmatic.sdk.common.POBError error) {
                    super.onAdFailedToLoad(ad, error);
                    FNCLog.write(TAG, "onAdFailedToLoad : " + error.toString());
                    new BMAdError(301).printMsg(TAG, error.toString());
                    // Error code 1002 is reported as no-fill and any other code as a general
                    // failure.
                    if (error.getErrorCode() == 1002) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdExpired(@NonNull POBInterstitial ad) {
                    super.onAdExpired(ad);

                    FNCLog.write(TAG, "onAdExpired");
                }

                @Override
                public void onAdOpened(@NonNull POBInterstitial ad) {
                    super.onAdOpened(ad);

                    FNCLog.write(TAG, "onAdOpened");
                }

                @Override
                public void onAdClosed(@NonNull POBInterstitial ad) {
                    super.onAdClosed(ad);

                    // loadClose is reported before logging; a failed show reports the close too.
                    mInterstitial.loadClose();
                    FNCLog.write(TAG, "onAdClosed");
                }

                @Override
                public void onAdClicked(@NonNull POBInterstitial ad) {
                    super.onAdClicked(ad);

                    FNCLog.write(TAG, "onAdClicked");
                }

                @Override
                public void onAppLeaving(@NonNull POBInterstitial ad) {
                    super.onAppLeaving(ad);
                    FNCLog.write(TAG, "onAppLeaving");
                }

                @Override
                public void onAdFailedToShow(@NonNull POBInterstitial ad, @NonNull com.pubmatic.sdk.common.POBError error) {
                    super.onAdFailedToShow(ad, error);
                    FNCLog.write(TAG, "onAdFailedToShow");
                    mInterstitial.loadClose();
                }
            });

            // The video listener only logs playback completion and never calls the module.
            mInterstitialPubmatic.setVideoListener(new POBInterstitial.POBVideoListener() {
                @Override
                public void onVideoPlaybackCompleted(@NonNull POBInterstitial ad) {
                    super.onVideoPlaybackCompleted(ad);
                    FNCLog.write(TAG, "onVideoPlaybackCompleted");
                }
            });
            // loadAd is called only after both listeners are attached and returns at once; the
            // result comes back through onAdReceived or onAdFailedToLoad.
            mInterstitialPubmatic.loadAd();


        } catch (Exception e) {
            // Setup exceptions, including a bad APP_ID, report error 300, while load failures from
            // the SDK report 301.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return TAG;
    }

}
