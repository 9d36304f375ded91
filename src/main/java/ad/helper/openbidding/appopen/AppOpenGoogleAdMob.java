/*
 * Loads and shows a Google AdMob app-open ad for an AppOpenModule and reports each result back to
 * that module. loadAppOpen must run first: it stores the module and entry, configures MobileAds
 * and starts the request. The load callback keeps the ad and sets the module's nSuccesCode, and
 * that value lets the module's show() route back to Show(). Show() attaches full-screen callbacks
 * that keep the module's isShowingAd flag and listener in step with the ad's life.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.OBHLog;

import android.content.res.Configuration;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Arrays;
import java.util.List;

public class AppOpenGoogleAdMob {
    /**
     * Used both as the log tag and as the success code written into the module, so it must match a
     * case in AppOpenModule.show().
     */
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    /**
     * Set only by a successful load and cleared on dismiss or show failure, so each loaded ad is
     * shown once.
     */
    private AppOpenAd appOpenAd = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;
    private AdEntry adEntry = null;


    private AppOpenModule mAppOpen;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenGoogleAdMob() {

    }

    public void Show() {
        OBHLog.write(TAG, "AppOpen Show");

        // Dismissal and show failure are handled the same way: the ad is dropped, the showing flag
        // is cleared and the listener gets onCloseAd.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                OBHLog.write(TAG, "AppOpen onAdDismissedFullScreenContent");

                appOpenAd = null;
                mAppOpen.isShowingAd = false;
                mAppOpen.loadClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                OBHLog.write(TAG, "AppOpen onAdFailedToShowFullScreenContent");
                appOpenAd = null;
                mAppOpen.isShowingAd = false;
                mAppOpen.loadClose();

            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                OBHLog.write(TAG, "AppOpen onAdShowedFullScreenContent");
                mAppOpen.isShowingAd = true;
            }
        };

        // With no loaded ad, the call returns without any listener callback or show log.
        if (appOpenAd == null) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(mAppOpen.getCurrentActivity());
        // Reported as shown right after show() is called, before onAdShowedFullScreenContent
        // arrives. This logs the show and returns the module's status to IDLE.
        mAppOpen.showAd();
    }

    public void loadAppOpen(AppOpenModule baseAppOpen, AdEntry entry) {
        try {
            mAppOpen = baseAppOpen;
            adEntry = entry;

            adOpt = AdOption.getInstance();
            // Initialisation runs on every load request, with the module's current activity.
            MobileAds.initialize(baseAppOpen.getCurrentActivity());

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            OBHLog.write(TAG, "AppOpen onAppOpenAdLoaded");
                            // Routes the module's later show() to this object, then marks the slot
                            // LOADED and notifies the listener through loadAd().
                            mAppOpen.nSuccesCode = TAG;
                            mAppOpen.loadAd();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            OBHLog.write(TAG, "AppOpen onAppOpenAdFailedToLoad");
                            BMAdError error = new BMAdError(301);
                            error.printMsg(TAG, loadAdError.getMessage());
                            // A no-fill response is logged as TYPE_NOFILL. Every other load error
                            // is logged as TYPE_FAIL.
                            if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                                mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                            } else {
                                mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }
                        }
                    };

            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .build();

            // When a test device id is configured, it is wrapped in a list and added to the shared
            // MobileAds request configuration.
            if (!Common.getGgTestDeviceid().isEmpty()) {
                List testDeviceList = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration = requestConfiguration.toBuilder()
                        .setTestDeviceIds(testDeviceList)
                        .build();
            }

            // The child-directed flag from AdOption is applied globally through MobileAds, not to
            // the single AdRequest.
            if (adOpt.isChildDirected()) {
                requestConfiguration = requestConfiguration.toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build();
            }
            MobileAds.setRequestConfiguration(requestConfiguration);

            int orientation;
            // Only an explicit landscape setting selects landscape. The module's default
            // orientation of 0 falls through to portrait.
            if (mAppOpen.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
            } else {
                orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
            }

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(mAppOpen.getCurrentActivity(), adEntry.getAdcode(), request,
                    orientation, loadCallback);
        } catch (Exception e) {
            // Any exception during setup or the load call is reported as a plain failure, with
            // error code 300.
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage());
            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }



}
