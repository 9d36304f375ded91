/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK using a plain AdRequest, and
 * reports each stage to the RewardModule passed in. loadReward captures the module's current
 * activity, optionally mutes ads, sets the SDK-wide request configuration and starts an
 * asynchronous load. The load callback keeps the ad, adds a server-side verification user id when
 * the options ask for one, and attaches the full-screen callback. Show presents the ad on the
 * captured activity with a new earned-reward listener. The isComplete flag links reward and
 * dismissal, so that closing the ad before a reward is reported as a skip.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import androidx.annotation.NonNull;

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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Arrays;
import java.util.List;

/******************************************************************************
 * reward 광고를 제공하는 클래스 입니다.
 ******************************************************************************/
public class RewardGoogleAdMob {
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";

    private RewardModule mReward;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private Activity mActivity = null;
    private boolean isComplete = false;

    // Google SDK  사용
    private RewardedAd mRewardedAds;

    // Use Adop AdsOption
    private AdOption adOpt = null;

    private OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {

        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
            // 리워드 광고를 로드할 준비
            LogUtil.write_Log(TAG, "reward initializeSDK onInitializationComplete");
        }
    };

    /**
     * RewardedAd 로드 시점에 대한 콜백에 사용할 RewardedAdLoadCallback을 만든다.
     */
    protected RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {


        /**
         * Called when an ad request failed to load.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // On failure the stored ad is cleared so Show does nothing. Error code 3 is reported
            // to the module as no-fill, and every other code is reported as a plain failure.
            LogUtil.write_Log(TAG, "onRewardedVideoAdFailedToLoad" + " error : " + loadAdError.getCode());
            mRewardedAds = null;
            new BMAdError(301).printMsg(TAG, loadAdError.getMessage());
            if (3 == loadAdError.getCode()) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        /**
         * Called when an ad is successfully loaded.
         */
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            LogUtil.write_Log(TAG, "onRewardedVideoAdLoaded");
            mRewardedAds = rewardedAd;
            // Reward 옵션이 설정된 경우 사용할 수 있음
            if (adOpt.getUseServerSideCallback()){
                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(adOpt.getCuid()).build();
                mRewardedAds.setServerSideVerificationOptions(options);
            }
            // The callback must be attached before Show so that click, dismiss and show events
            // reach the module. nSuccesCode then records this class's TAG as the one that
            // delivered the ad.
            mRewardedAds.setFullScreenContentCallback(rewwardListener);
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }
    };

    private com.google.android.gms.ads.FullScreenContentCallback rewwardListener = new com.google.android.gms.ads.FullScreenContentCallback() {
        /**
         * Called when the ad is clicked.
         */
        @Override
        public void onAdClicked() {
            LogUtil.write_Log(TAG, "onAdClicked");
            mReward.loadClicked(adEntry);
        }

        /**
         * Called when ad dismissed full screen content.
         */
        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtil.write_Log(TAG, "onAdDismissedFullScreenContent");
            //보상형 광고를 시청중 이탈한 경우에 로그 호출
            if(!isComplete){
                LogUtil.write_Log(TAG, "Skip");
                mReward.loadSkipped(adEntry);
            }
            LogUtil.write_Log(TAG, "onRewardedVideoClosed");
            mReward.loadClosed(adEntry);
        }

        /**
         * Called when ad failed to show full screen content.
         */
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            LogUtil.write_Log(TAG, "onAdFailedToShowFullScreenContent");
            // A failure to show is reported only as closed, with no skip.
            mReward.loadClosed(adEntry);
        }

        /**
         * Called when ad showed full screen content.
         */
        @Override
        public void onAdShowedFullScreenContent() {
            LogUtil.write_Log(TAG, "onAdShowedFullScreenContent");
            // The reference is cleared once the ad is on screen, so a second Show does nothing
            // until another load succeeds.
            mRewardedAds = null;
        }
    };

    public void Show() {
        // A new listener is created on each Show call. It sets isComplete before reporting
        // completion, so the dismissal that follows is not counted as a skip.
        OnUserEarnedRewardListener mShowCallback = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                LogUtil.write_Log(TAG, "onRewardedVideoCompleted");
                isComplete = true;
                mReward.loadCompleted(adEntry);
            }
        };

        if(mRewardedAds != null) {
            // The ad is shown on the activity captured in loadReward, not on the module's activity
            // at show time. showAd is reported right after this call, without waiting for the
            // showed callback.
            mRewardedAds.show(mActivity, mShowCallback);
            mReward.showAd(adEntry);
        }

    }

    public String loadReward(RewardModule instance, AdEntry adentry, ARPMEntry labelInfo) {
        // The activity and the options are read before the try block, so failures here are not
        // turned into a loadFailed report.
        mActivity = instance.getCurrentActivity();
        adOpt = AdOption.getInstance();
        isComplete = false;
        try {
            MobileAds.initialize(instance.getContext());

            // Muting is applied SDK-wide and only ever switched on here. When the option is off,
            // the earlier mute state is left as it is.
            if(adOpt.isUseMute()){
                MobileAds.setAppMuted(true);
            }

            mReward = instance;
            adEntry = adentry;
            mLabelInfo = labelInfo;

            RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
            // Test device ids are applied only when Common returns a non-empty id, which is
            // wrapped into a one-element list.
            if (!(Common.getGgTestDeviceid().isEmpty())) {
                final List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration.setTestDeviceIds(testDeviceIds);
            }
            // The configuration applies to the whole SDK. The child-directed tag is set to true
            // only when the option is on; otherwise it is left unset.
            MobileAds.setRequestConfiguration(adOpt.isChildDirected() ? requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() : requestConfiguration.build());

            AdRequest adRequest = new AdRequest.Builder().build();

            // The load uses the module's current activity at load time and reports its result
            // asynchronously to adLoadCallback.
            RewardedAd.load(mReward.getCurrentActivity(), adentry.getAdcode(), adRequest, adLoadCallback);

        } catch (Exception e) {
            // An exception thrown while configuring the SDK or starting the load is reported as a
            // failure straight away.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        // TAG is returned on success and on failure alike; the outcome comes only through the
        // callbacks.
        return TAG;
    }
}
