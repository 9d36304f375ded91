/*
 * Loads and shows one Google AdMob app-open ad for an AppOpenModule, and reports each outcome back
 * to that module. loadAppOpen stores the module and the entry, builds the SDK request
 * configuration, and starts an asynchronous load. The load callback keeps the ad and calls the
 * module's loadAd or loadFailed. Show only works after a load has succeeded. It attaches
 * full-screen callbacks that keep the module's isShowingAd flag in step and report dismissal or a
 * failed show through loadClose.
 */
package com.prilatec.sdk.appopen;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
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

/**
 * 
 * <pre>
 * <b>Class Name : </b>
 * AppOpenGoogleAdMob
 * &nbsp;
 * <b>Summary : </b>
 * [안드로이드] 구글 AdMob Material Appopen AD 모듈
 * </pre>
 */
public class AppOpenGoogleAdMob {
    /**
     * Used both as the log tag and, after a successful load, as the module's success code, so it
     * must stay equal to the AdMob case string in AppOpenModule's switches.
     */
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";

    private AppOpenModule mAppOpen;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private ARPMEntry mLabelEntry;

    /**
     * Set only in onAdLoaded and cleared on dismissal; Show returns early while it is null.
     */
    private AppOpenAd appOpenAd = null;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    public void Show() {
        LogUtil.write_Log(TAG, "AppOpen Show");
        if (appOpenAd == null) {
            LogUtil.write_Log(TAG, "AppOpen Show skipped, no loaded ad");
            return;
        }
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                LogUtil.write_Log(TAG, "AppOpen onAdDismissedFullScreenContent");
                // Dropping the reference after dismissal turns a second Show into a no-op until a
                // new load succeeds.
                AppOpenGoogleAdMob.this.appOpenAd = null;
                mAppOpen.isShowingAd = false;
                mAppOpen.loadClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                LogUtil.write_Log(TAG, "AppOpen onAdFailedToShowFullScreenContent");
                mAppOpen.loadClose();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                LogUtil.write_Log(TAG, "AppOpen onAdShowedFullScreenContent");
                mAppOpen.isShowingAd = true;
            }
        };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(mAppOpen.getCurrentActivity());
        // Runs right after the show request and before the showed callback fires; the module
        // resets its load status here and logs the show.
        mAppOpen.showAd();
    }

    public void loadAppOpen(AppOpenModule appOpen, AdEntry ad_Entry, ARPMEntry Arpm_Label) {
        try {
            mAppOpen = appOpen;
            adEntry = ad_Entry;
            adOpt = AdOption.getInstance();
            mLabelEntry = Arpm_Label;

            MobileAds.initialize(mAppOpen.getCurrentActivity());
            loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        LogUtil.write_Log(TAG, "AppOpen onAppOpenAdLoaded");
                        // Records which network succeeded, so AppOpenModule.show dispatches back
                        // to this instance's Show.
                        mAppOpen.nSuccesCode = TAG;
                        mAppOpen.loadAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.write_Log(TAG, "AppOpen onAppOpenAdFailedToLoad");
                        new BMAdError(301).printMsg(TAG, loadAdError.getMessage());
                        // No-fill is logged as its own type and any other error as a plain
                        // failure; in both cases the module moves on to the next entry in its
                        // list.
                        if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                        }else{
                            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    }
                };
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder().build();
            // Test device ids are applied only when a non-empty id is configured, and the whole
            // string becomes a single list element.
            if(!Common.getGgTestDeviceid().isEmpty()){
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration
                        = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }
            // 아동 지향 대상 콘텐츠로 플래그 지정
            requestConfiguration = adOpt.isChildDirected() ? requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() : requestConfiguration;
            MobileAds.setRequestConfiguration(requestConfiguration);
            AdRequest request = new AdRequest.Builder().build();
            // Any value other than ORIENTATION_LANDSCAPE, including an unset orientation of 0,
            // loads a portrait ad.
            int orientation =
                (mAppOpen.getOrientation() == AppOpenModule.ORIENTATION_LANDSCAPE)
                    ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE
                    : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;

            AppOpenAd.load(
                mAppOpen.getCurrentActivity(), adEntry.getAdcode(), request,
                orientation, loadCallback);
        } catch (Exception exception) {
            // An exception during setup is treated like a load failure, so the module's fallback
            // chain still advances.
            new BMAdError(102).printMsg(TAG, exception.getMessage());
            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }
}
