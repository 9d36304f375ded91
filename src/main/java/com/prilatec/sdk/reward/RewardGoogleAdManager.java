/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK using an Ad Manager request,
 * and reports each stage to the RewardModule passed in. loadReward must run first. It stores the
 * module, the AdEntry and the options, sets the SDK-wide request configuration, and starts an
 * asynchronous load whose callback keeps the loaded ad. Show then presents that ad, and the
 * full-screen callbacks and the earned-reward listener pass clicks, completion, skips and closes
 * on to the module. The isComplete flag is reset on each load and set on reward, and it decides
 * whether a dismissal is also reported as a skip.
 */
package com.prilatec.sdk.reward;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class RewardGoogleAdManager {
    private String TAG = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    private RewardModule mReward;
    private AdEntry adEntry = null;
    private RewardedAd mGoogleReward;
    private ARPMEntry mLabelEntry;
    private boolean isComplete = false;
    private AdOption adOpt = null;

    /**
     * Handles the load result. On failure the stored ad is cleared so Show does nothing. Error
     * code 3 is reported to the module as no-fill, and every other code is reported as a plain
     * failure.
     */
    private RewardedAdLoadCallback RewardListener = new RewardedAdLoadCallback() {
        /**
         * Called when an ad request failed to load.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            LogUtil.write_Log(TAG, "onRewardedVideoAdFailedToLoad" + " error : " + loadAdError.getCode());
            mGoogleReward = null;
            new BMAdError(301).printMsg();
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
            // The full-screen callback is attached here, before Show can present the ad, so that
            // click, dismiss and show events reach the module. Writing TAG into the module's
            // nSuccesCode marks this manager as the one that delivered the ad.
            mGoogleReward = rewardedAd;
            mGoogleReward.setFullScreenContentCallback(rewardListener);
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }
    };
    private FullScreenContentCallback rewardListener = new FullScreenContentCallback() {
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
            // If onUserEarnedReward has not fired during this load cycle, the dismissal is first
            // reported as a skip. Every dismissal is then reported as closed.
            if (!isComplete) {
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
            // The reference is cleared once the ad is on screen, so a second Show call does
            // nothing until another load succeeds.
            mGoogleReward = null;
        }
    };

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Does nothing when no ad is loaded. showAd is reported right after the SDK is asked to
     * present the ad, without waiting for onAdShowedFullScreenContent.
     */
    public void Show() {
        if (mGoogleReward != null) {
            mGoogleReward.show(mReward.getCurrentActivity(), mShowCallback);
            mReward.showAd(adEntry);
        }

    }

    OnUserEarnedRewardListener mShowCallback = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtil.write_Log(TAG, "onUserEarnedReward");
            // The flag is set before completion is reported, so the dismissal that follows is not
            // counted as a skip.
            isComplete = true;
            mReward.loadCompleted(adEntry);
        }
    };

    public String loadReward(RewardModule rewardinstance, AdEntry adentry, ARPMEntry labelEntry) {
        // The flag is reset before the try block, so a reward from an earlier ad cannot hide a
        // skip for this one.
        isComplete = false;
        try {

            mReward = rewardinstance;
            adOpt = AdOption.getInstance();
            adEntry = adentry;
            mLabelEntry = labelEntry;

            MobileAds.initialize(mReward.getContext());
            RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
            // Test device ids are applied only when Common returns a non-empty id, which is
            // wrapped into a one-element list.
            if (!(Common.getGgTestDeviceid().isEmpty())) {
                final List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration.setTestDeviceIds(testDeviceIds);
            }
            // The request configuration applies to the whole SDK. With the child-directed option
            // on, the tag is set to true; otherwise it is left unset.
            MobileAds.setRequestConfiguration(adOpt.isChildDirected() ? requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() : requestConfiguration.build());

            AdManagerAdRequest googleRequest = new AdManagerAdRequest.Builder().build();
            RewardedAd.load(mReward.getCurrentActivity(), adentry.getAdcode(), googleRequest, RewardListener);

        } catch (Exception e) {
            // Any exception while configuring the SDK or starting the load is reported as a
            // failure straight away, without waiting for a callback.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        // TAG is returned on success and on failure alike; the real load result arrives later
        // through the callbacks.
        return TAG;
    }
}
