/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK for a RewardModule, and turns
 * the SDK's callbacks into calls on that module's reporting methods. loadReward configures the SDK
 * and starts RewardedAd.load. adLoadCallback then either reports loadFailed, or stores the ad,
 * attaches rewwardListener and reports loadAd. Show only works after a successful load; its
 * earned-reward listener sets isComplete, which lets the dismiss callback tell a finished view
 * from a skip. mReward, adEntry and mActivity are set by loadReward and read by every callback.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardGoogleAdMob {
    /**
     * TAG is returned by loadReward and copied into RewardModule.nSuccesCode on a successful load.
     * Its value is one of the two adtype codes that RewardModule.show() routes to Show(). If it no
     * longer matched those cases, show() would fall through to the SDK module instead.
     */
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    private RewardModule mReward;
    private RewardedAd mRewardedAds;
    private TimerTask mTimerTask;
    private Timer mTimer;

    private AdEntry adEntry = null;
    private Activity mActivity = null;
    /**
     * Only the earned-reward listener sets this flag, and each load resets it. The dismiss
     * callback therefore reports a skip unless the current ad granted its reward.
     */
    private boolean isComplete = false;
    private AdOption adOpt = null;
    private boolean isFailedbyTimeout = false;

    public RewardGoogleAdMob() {}

    /**
     * Returns TAG whether or not the request was started. Failures reach the caller only through
     * mReward.loadFailed.
     */
    public String loadReward(final RewardModule reward, AdEntry ade) {
        mActivity = reward.getCurrentActivity();
        adOpt = AdOption.getInstance();
        isComplete = false;
        isFailedbyTimeout = false;
        try {
            MobileAds.initialize(reward.getContext());
            if (adOpt.isUseMute()) {
                MobileAds.setAppMuted(true);
            }

            mReward = reward;
            adEntry = ade;

            // Starts from an empty configuration and rebuilds it with toBuilder for each option,
            // so test device IDs and child-directed tagging can both apply.
            // setRequestConfiguration then applies it to the SDK before the load below.
            RequestConfiguration reqConf = new RequestConfiguration.Builder().build();

            //Set TestDevice, ChildDirected option
            if(!Common.getGgTestDeviceid().isEmpty()){
                // The configured test device ID is a single string, so this is a one-element list.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                reqConf = reqConf.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }
            if(adOpt.isChildDirected()) {
                reqConf = reqConf.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }
            MobileAds.setRequestConfiguration(reqConf);

            AdRequest adRequest = new AdRequest.Builder().build();
            // The result arrives later on adLoadCallback. The entry's adcode is used as the ad
            // unit.
            RewardedAd.load(reward.getCurrentActivity(), adEntry.getAdcode(), adRequest, adLoadCallback);

        } catch (Exception e) {
            // Any exception while configuring or requesting is logged as error 300 and reported as
            // a TYPE_FAIL load failure.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        return TAG;
    }

    protected RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            OBHLog.write(TAG, "onRewardedVideoAdFailedToLoad error : " + loadAdError.getCode());
            mRewardedAds = null;
            new BMAdError(301).printMsg(TAG, loadAdError.getMessage());
            // Load error code 3 is reported as TYPE_NOFILL. Every other code is reported as
            // TYPE_FAIL.
            if(3 == loadAdError.getCode()){
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            }else{
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAdAd) {
            OBHLog.write(TAG, "onRewardedVideoAdLoaded");

            mRewardedAds = rewardedAdAd;

            // When the shared option enables server-side callbacks, AdOption's cuid is sent as the
            // user ID for verification.
            if(adOpt.getUseServerSideCallback()){
                ServerSideVerificationOptions serverSide = new ServerSideVerificationOptions
                        .Builder()
                        .setUserId(adOpt.getCuid())
                        .build();
                mRewardedAds.setServerSideVerificationOptions(serverSide);
            }

            // This callback must be attached before Show. Without it, dismiss and show-failure
            // events would not reach the module.
            mRewardedAds.setFullScreenContentCallback(rewwardListener);

            // Storing TAG here is what lets RewardModule.show() route to Show(). It is set before
            // loadAd, so a listener that calls show from inside onLoadAd already gets this
            // adapter.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }
    };

    /**
     * Does nothing when no ad is stored, for example before the load finishes or after the ad has
     * been shown once. showAd is reported right after the show request, before the SDK confirms
     * that the ad is on screen.
     */
    public void Show(){
        OnUserEarnedRewardListener userEarnedRewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                OBHLog.write(TAG, "onRewardedVideoCompleted");
                isComplete = true;
                // A granted reward is reported as completion, which logs TYPE_COMPLETE and
                // notifies the listener.
                mReward.loadCompleted(adEntry);
            }
        };

        if(mRewardedAds != null) {
            mRewardedAds.show(mActivity, userEarnedRewardListener);
            mReward.showAd(adEntry);
        }
    }

    private FullScreenContentCallback rewwardListener = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            OBHLog.write(TAG, "onAdDismissedFullScreenContent");
            // A dismissal without an earlier reward counts as a skip. Close is reported in both
            // cases, and always after the skip.
            if (!isComplete) {
                OBHLog.write(TAG, "Skip");
                mReward.loadSkipped(adEntry);
            }
            OBHLog.write(TAG, "onRewardedVideoClosed");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            OBHLog.write(TAG, "onAdFailedToShowFullScreenContent");
            // A show failure reports only a close, without a skip, and leaves the module's
            // loadStatus unchanged.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            OBHLog.write(TAG, "onAdShowedFullScreenContent");
            // Clearing the ad makes it single-use: a second Show() is ignored until the next
            // successful load.
            mRewardedAds = null;
        }

    };
}
