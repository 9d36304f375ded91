/*
 * Loads one interstitial through the Google Mobile Ads SDK for an InterstitialModule and reports
 * each outcome back to it. loadInterstitial sets up the SDK (mute, test devices, child-directed
 * tag) and starts an asynchronous load. On success the ad goes into GoogleInterstitial with
 * interstitialListener attached, so close and show-failure events reach the module's loadClose.
 * Show only acts after a successful load; it displays the held ad and calls the module's showAd.
 * loadInterstitial must run before Show or any callback, because it is what sets mInterstitial.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class InterstitialGoogleAdMob {

    /**
     * Used both as the log tag and as the network id. onAdLoaded copies it into the module's
     * nSuccesCode, and InterstitialModule.show matches that same string to route to Show.
     */
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    private InterstitialAd GoogleInterstitial = null;
    private InterstitialModule mInterstitial;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    /**
     * Attached only in onAdLoaded, so these events fire only for an ad this instance loaded.
     */
    private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            OBHLog.write(TAG, "onAdClosed");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            OBHLog.write(TAG, "The ad failed to show");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing the reference makes any later Show call a no-op until another load
            // succeeds.
            GoogleInterstitial = null;
            OBHLog.write(TAG, "onAdShowedFullScreenContent");
        }


        @Override
        public void onAdImpression() {
            super.onAdImpression();
            OBHLog.write(TAG, "onAdImpression");
        }
    };

    /**
     * Does nothing when no ad is held: before onAdLoaded, after a failed load, or once the ad has
     * been shown.
     */
    public void Show() {
        if (GoogleInterstitial != null) {

            GoogleInterstitial.show(mInterstitial.getCurrentActivity());
            // Resets the module to IDLE and sends the show log right after handing the ad to the
            // SDK, without waiting for onAdShowedFullScreenContent.
            mInterstitial.showAd();
        }
    }

    public String loadInterstitial(InterstitialModule interstitial, AdEntry mAdInfo) {
        try {
            mInterstitial = interstitial;
            this.adOpt = AdOption.getInstance();
            this.adEntry = mAdInfo;
            MobileAds.initialize(interstitial.getContext());

            if (adOpt.isUseMute()) MobileAds.setAppMuted(true);

            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            RequestConfiguration configuration = builder.build();
            // Test device ids are added only when one is configured; otherwise the empty builder's
            // configuration is used. The child-directed tag is layered on by rebuilding from that
            // configuration, so it keeps any test ids.
            if (!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                configuration = builder.setTestDeviceIds(testDeviceIds).build();
            }
            RequestConfiguration config =
                    adOpt.isChildDirected() ? configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() : configuration;
            MobileAds.setRequestConfiguration(config);

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(interstitial.getContext(), mAdInfo.getAdcode(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    OBHLog.write(TAG, "onAdFailedToLoad : " + loadAdError.getCode());
                    GoogleInterstitial = null;
                    new BMAdError(301).printMsg(TAG, loadAdError.getMessage());
                    // No-fill is reported as TYPE_NOFILL; every other load error becomes
                    // TYPE_FAIL.
                    if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    OBHLog.write(TAG, "interstitial AD loaded.");
                    GoogleInterstitial = interstitialAd;
                    GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
                    // Records which network holds the ad. InterstitialModule.show dispatches on
                    // this value, and reqServingData resets it to "-1" before each new request.
                    mInterstitial.nSuccesCode = TAG;
                    mInterstitial.loadAd();
                }
            });

        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        // The TAG is returned whether the load started or failed; the real outcome arrives only
        // through the callbacks.
        return TAG;
    }
}
