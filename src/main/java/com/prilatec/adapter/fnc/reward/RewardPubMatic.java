/*
 * Adapts a PubMatic OpenWrap rewarded ad to the RewardModule callbacks. loadReward parses the
 * entry's ad code into store URL, publisher, app and zone ids, sets OpenWrap-wide options (debug
 * logging, store URL, COPPA), creates the rewarded ad, attaches a listener and starts the load.
 * The listener forwards SDK events to the module: a received ad as loadAd, errors as loadFailed,
 * the reward as loadCompleted, and a close as loadSkipped and/or loadClosed. The isComplete flag
 * carries the reward event over to the close event, and Show does nothing until the SDK ad reports
 * ready.
 */
package com.prilatec.adapter.fnc.reward;

import androidx.annotation.NonNull;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.pubmatic.sdk.common.OpenWrapSDK;

import com.pubmatic.sdk.openwrap.core.POBReward;

import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import java.net.MalformedURLException;
import java.net.URL;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class RewardPubMatic {
    /**
     * TAG is both the log tag and the value loadReward returns; it is also written into the
     * module's nSuccesCode when an ad is received.
     */
    private String TAG = "ec4a2c71-58c8-11ed-a117-026864a21938";
    private RewardModule mReward;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    private POBRewardedAd mRewardPubMatic;
    private String PUBLISHER_ID = null;
    private String APP_ID = null;
    private String ZONE_ID = null;
    private String STORE_URL = null;
    /**
     * Set by onReceiveReward; onAdClosed reads it to decide whether the view is also reported as
     * skipped.
     */
    private boolean isComplete = false;

    /**
     * Plays the ad only when it exists and reports ready; otherwise the call is ignored and the
     * module gets no showAd.
     */
    public void Show() {
        if( mRewardPubMatic != null && mRewardPubMatic.isReady() ) {
            FNCLog.write(TAG, "pubmatic reward show");
            mRewardPubMatic.show();
            // The module is told about the show right after the SDK call, not from onAdOpened.
            mReward.showAd(adEntry);
        }
    }

    /**
     * Returns TAG whether or not the load started; the outcome reaches the module only through the
     * listener or the catch below.
     */
    public String loadReward(RewardModule mReward, AdEntry reward, ARPMEntry mLabel){
        try {
            this.mReward = mReward;
            adOpt = AdOption.getInstance();
            this.adEntry = reward;
            this.mLabelEntry = mLabel;

            // ad code format: storeUrl|publisherId|appId|zoneId
            String[] rewardInitResLs = reward.getAdcode().split("\\|");
            // Any other part count, e.g. a code with three parts, leaves the four fields at their
            // earlier values (null on first use); a null APP_ID then makes parseInt throw and the
            // outer catch reports a failure.
            if( rewardInitResLs.length == 4 ){
                STORE_URL       = rewardInitResLs[0];
                PUBLISHER_ID    = rewardInitResLs[1];
                APP_ID          = rewardInitResLs[2];
                ZONE_ID         = rewardInitResLs[3];
            }

            if( Common.isDEBUG() )
                OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Debug);

            POBApplicationInfo pubmaticStoreConfig = new POBApplicationInfo();
            // A bad or missing store URL is only printed; the application info is still applied,
            // just without a store URL.
            try {
                URL storeURL;
                storeURL = new URL(STORE_URL);
                pubmaticStoreConfig.setStoreURL(storeURL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The application info and the COPPA flag are set on the OpenWrapSDK class, not on the
            // rewarded ad object.
            OpenWrapSDK.setApplicationInfo(pubmaticStoreConfig);

            // COPPA is set explicitly both ways, so a true left by an earlier child-directed load
            // is replaced.
            if( adOpt.isChildDirected() ) {
                OpenWrapSDK.setCoppa( true );
            }else{
                OpenWrapSDK.setCoppa( false );
            }

            // APP_ID must be a decimal integer, e.g. the third field "1234" of "s|p|1234|z"
            // becomes 1234; a non-numeric value throws NumberFormatException into the outer catch.
            mRewardPubMatic = POBRewardedAd.getRewardedAd(mReward.getContext(), PUBLISHER_ID, Integer.parseInt(APP_ID), ZONE_ID);
            if (mRewardPubMatic != null) {
                mRewardPubMatic.setListener(new POBRewardedAd.POBRewardedAdListener() {
                    @Override
                    public void onAdClicked(@NonNull POBRewardedAd pubMaticRewardedAd) {
                        super.onAdClicked(pubMaticRewardedAd);
                        FNCLog.write(TAG, "onAdClicked");
                        RewardPubMatic.this.mReward.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdClosed(@NonNull POBRewardedAd pubMaticRewardedAd) {
                        super.onAdClosed(pubMaticRewardedAd);
                        FNCLog.write(TAG, "onAdClosed");
                        if( !isComplete )
                            RewardPubMatic.this.mReward.loadSkipped(adEntry);
                        RewardPubMatic.this.mReward.loadClosed(adEntry);
                    }

                    @Override
                    public void onAdExpired(@NonNull POBRewardedAd pubMaticRewardedAd) {
                        super.onAdExpired(pubMaticRewardedAd);
                        FNCLog.write(TAG, "onAdExpired");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull POBRewardedAd pubMaticRewardedAd, @NonNull com.pubmatic.sdk.common.POBError pubMaticAdError) {
                        super.onAdFailedToLoad(pubMaticRewardedAd, pubMaticAdError);
                        FNCLog.write(TAG, "onAdFailedToLoad : " + pubMaticAdError.toString());

                        new BMAdError(301).printMsg(TAG, pubMaticAdError.toString());
                        // Error code 1002 is reported to the module as a no-fill; every other load
                        // error as a generic failure.
                        if(pubMaticAdError.getErrorCode() == 1002 )
                            RewardPubMatic.this.mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                        else
                            RewardPubMatic.this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull POBRewardedAd pubMaticRewardedAd, @NonNull com.pubmatic.sdk.common.POBError pubMaticAdError) {
                        super.onAdFailedToShow(pubMaticRewardedAd, pubMaticAdError);
                        FNCLog.write(TAG, "onAdFailedToShow");
                        // A show failure goes through the same loadFailed path as a load failure.
                        RewardPubMatic.this.mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }

                    @Override
                    public void onAdOpened(@NonNull POBRewardedAd pubMaticRewardedAd) {
                        super.onAdOpened(pubMaticRewardedAd);
                        FNCLog.write(TAG, "onAdOpened");
                    }

                    @Override
                    public void onAdReceived(@NonNull POBRewardedAd pubMaticRewardedAd) {
                        super.onAdReceived(pubMaticRewardedAd);
                        FNCLog.write(TAG, "onAdReceived");
                        // Keeps the instance delivered by the SDK, so Show checks and plays the ad
                        // that actually loaded.
                        mRewardPubMatic = pubMaticRewardedAd;
                        // The adapter's TAG is stored in the module before loadAd is reported.
                        RewardPubMatic.this.mReward.nSuccesCode = TAG;
                        RewardPubMatic.this.mReward.loadAd(adEntry);
                    }

                    @Override
                    public void onAppLeaving(@NonNull POBRewardedAd pubMaticRewardedAd) {
                        super.onAppLeaving(pubMaticRewardedAd);
                        FNCLog.write(TAG, "onAppLeaving");
                    }

                    @Override
                    public void onReceiveReward(@NonNull POBRewardedAd pubMaticRewardedAd, @NonNull POBReward pubMaticReward) {
                        super.onReceiveReward(pubMaticRewardedAd, pubMaticReward);
                        FNCLog.write(TAG, "onReceiveReward");
                        // Set before loadCompleted so that the later onAdClosed does not also
                        // report a skip.
                        isComplete = true;
                        RewardPubMatic.this.mReward.loadCompleted(adEntry);
                    }
                });
            }

            // This call sits outside the null check, so a null ad object throws here and is
            // reported through the catch.
            mRewardPubMatic.loadAd();
        }catch (Exception e){
            // Any exception during setup, including parse errors, is logged with code 300 and
            // reported as a failed load.
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return TAG;
    }

    /**
     * Does nothing if no ad object was created.
     */
    public void onDestroy() {
        if( mRewardPubMatic != null )
            mRewardPubMatic.destroy();
    }
}
