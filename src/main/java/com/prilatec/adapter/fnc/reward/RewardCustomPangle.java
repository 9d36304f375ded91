/*
 * Loads and shows one rewarded video through TTAdSdk for a Google Mobile Ads mediation request.
 * load reads the app and placement ids from the server parameters and initializes the SDK with the
 * app id. On success, loadPangleAd requests a reward video for the placement id. When the video
 * arrives, Show passes mediationRewardedAd to the load callback and keeps the
 * MediationRewardedAdCallback it returns. The ad's show, click, close, completion and reward
 * events are reported through that callback, and the mediation SDK later calls showAd with an
 * Activity to display the stored video.
 */
package com.prilatec.adapter.fnc.reward;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.prilatec.adapter.fnc.FNCLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONObject;

import java.util.Set;

public class RewardCustomPangle {

    /**
     * Set by load and used in loadPangleAd to create the ad loader.
     */
    private Context mContext;
    private Activity                     mActivity;


    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Null until Show receives it from onSuccess; the interaction listener and showAd report
     * through it.
     */
    private MediationRewardedAdCallback rewardedAdCallback;
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    private   String              TAG                             = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    private TTRewardVideoAd mTTRewardVideoAd                 = null;
    private boolean isComplete= false ;
    /**
     * Both come from the "parameter" JSON in load; APP_ID stays empty when the server parameters
     * are absent or fail to parse, and load then reports a failure.
     */
    private String APP_ID = "";
    private String PUB_ID = "";

    //create a Rewarded Ad with the specific ad configuration.
    private MediationRewardedAd mediationRewardedAd = new MediationRewardedAd() {
        @Override
        public void showAd(Context context) {
            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle showAd()");
            // showRewardVideoAd takes an Activity, so any other context is reported as a failed
            // show.
            if (!(context instanceof Activity)) {
                AdError error =
                        new AdError(
                                1,
                                "An activity context is required to show Sample rewarded ad.",
                                "");
                rewardedAdCallback.onAdFailedToShow(error);
                return;

            }

            Activity activity = (Activity) context;

            // With no loaded video the show fails instead of calling into the SDK.
            if (mTTRewardVideoAd == null ) {
                AdError error =
                        new AdError(
                                1,
                                "No ads to show.",
                                "");
                rewardedAdCallback.onAdFailedToShow(error);
            } else {
                mTTRewardVideoAd.showRewardVideoAd(activity);
            }
        }
    };
    public RewardCustomPangle(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                             MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                                     mediationAdLoadCallback) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    private void loadPangleAd(){
        // Load the ad only once the SDK is initialized
        if(TTAdSdk.isInitSuccess()) {
            TTAdManager mTTAdManager = TTAdSdk.getAdManager();

            // Create TTAdNative object
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(mContext);
            // The slot's code id is the placement id parsed in load; it is empty if AppID parsed
            // but PlacementID did not.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(PUB_ID).build();

            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle loadRewardVideoAd onError code: "+code+"/ "+message);
                }

                @Override
                public void onRewardVideoCached() {
                    FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle loadRewardVideoAd onRewardVideoCached");

                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle loadRewardVideoAd onRewardVideoAdLoad");

                    // Stored before Show runs, so Show's null check passes and showAd can later
                    // display it.
                    mTTRewardVideoAd = ad;
                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onAdShow");
                            // The SDK's single show event is reported as open, video start and
                            // impression, in that order.
                            rewardedAdCallback.onAdOpened();
                            rewardedAdCallback.onVideoStart();
                            rewardedAdCallback.reportAdImpression();

                        }

                        @Override
                        public void onAdVideoBarClick() {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onAdVideoBarClick");

                            rewardedAdCallback.reportAdClicked();
                        }

                        @Override
                        public void onAdClose() {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onAdClose");

                            rewardedAdCallback.onAdClosed();
                        }

                        @Override
                        public void onVideoComplete() {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onVideoComplete");

                            // Only completion is reported here; the reward itself goes to the
                            // mediation SDK from onRewardVerify.
                            rewardedAdCallback.onVideoComplete();
                            isComplete = true;
                        }

                        @Override
                        public void onVideoError() {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onVideoError");

                            rewardedAdCallback.onAdFailedToShow(new AdError(1, "pangle onVideoError", ""));

                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onRewardVerify");

                            // Carries the SDK's reward name and amount as the RewardItem type and
                            // amount, e.g. "coins" and 10.
                            RewardItem rewardItem=new RewardItem(){
                                @Override
                                public String getType() {
                                    return rewardName;
                                }
                                @Override
                                public int getAmount() {
                                    return rewardAmount;
                                }
                            };
                            rewardedAdCallback.onUserEarnedReward(rewardItem);

                        }

                        @Override
                        public void onSkippedVideo() {
                            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onSkippedVideo");

                        }

                    });
                    // Success is reported only at this point, so the mediation SDK learns of the
                    // ad after the video has arrived and its listener is set.
                    Show();

                }
            });
        }else {
            FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle loadRewardVideoAd init failed");

            mediationAdLoadCallback.onFailure(
                    new AdError(
                            1,
                            "custom pangle initialize failed",
                            ""));
        }

    }

    public void Show() {
        if (mTTRewardVideoAd != null) {
            // onSuccess returns the callback used for every later event, and it is kept here for
            // the interaction listener and showAd.
            rewardedAdCallback = mediationAdLoadCallback.onSuccess(mediationRewardedAd);
        }
    }

    /**
     * Parses the ids, then hands control to the SDK init callback, which drives the rest of the
     * loading.
     */
    public void load(Context mContext) {
        // Get activity or application context.

        this.mContext = mContext;
        // Get server parameters.
        BaseBundle mediationExtras = mediationRewardedAdConfiguration.getServerParameters();
        FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle server response adUnitId : " + mediationExtras);

        // With no server parameters both ids stay empty, and the APP_ID check below fails the
        // load.
        if (mediationExtras != null) {
            try {
                // The bundle is copied into a JSONObject so that its "parameter" entry, itself a
                // JSON string, can be parsed; e.g. {"AppID":"123","PlacementID":"456"} gives
                // APP_ID 123 and PUB_ID 456.
                JSONObject objects = new JSONObject();
                Set<String> keys = mediationExtras.keySet();
                for (String key : keys) {
                    Object value = mediationExtras.get(key);
                    objects.put(key, JSONObject.wrap(mediationExtras.get(key)));
                }
                String json = objects.getString("parameter");
                JSONObject obj = new JSONObject(json);
                FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle load() adUnitId :"+json);
                APP_ID = obj.getString("AppID");
                PUB_ID = obj.getString("PlacementID");
                FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle server response APP_ID : " + APP_ID+" / PUB_ID : " + PUB_ID);
            } catch (Exception e) {
                e.printStackTrace();
                FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle adUnitId parsing error : " + e.getMessage());
            }
        }

        // Returns before SDK init, so this is the only result the load callback receives for this
        // request.
        if (TextUtils.isEmpty(APP_ID)) {
            mediationAdLoadCallback.onFailure(
                    new AdError(1, "Application Id null", ""));
            return;
        }
        TTAdConfig.Builder config = new TTAdConfig.Builder()
                .appId(APP_ID)
                .supportMultiProcess(false);
        // Loading starts only in the success callback; an init failure is reported to the load
        // callback.
        TTAdSdk.init(mContext, config.build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle init success");

                loadPangleAd();
            }

            @Override
            public void fail(int code, String msg) {
                FNCLog.write(TAG,"RewardAdmobCustomAdapter Pangle init fail");
                mediationAdLoadCallback.onFailure(new AdError(1, "custom pangle initialize failed", ""));
            }
        });

    }




}
