/*
 * Custom rewarded-ad mediation adapter for the Google Mobile Ads SDK. initialize only stores the
 * context and reports success. Each loadRewardedAd call creates a new RewardCustomPangle, which
 * owns the configuration and load callback and does the actual SDK setup and loading. The load
 * callback is answered later by that object, not by this class.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.adapter.fnc.FNCLog;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

public class RewardAdmobCustomAdapter  extends Adapter {

    /**
     * Set by initialize but not read by loadRewardedAd, which uses the configuration's own context
     * instead.
     */
    private Context mContext;

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {


        // Only the context is kept here and initialization is reported as complete; no SDK
        // setup happens until a rewarded ad is loaded.
        mContext = context;
        FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter initialize ");
        initializationCompleteCallback.onInitializationSucceeded();

    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // A fresh loader per request, so the loaded video and reward callback kept in its fields
        // belong to this request alone.
        RewardCustomPangle pangle = new RewardCustomPangle(mediationRewardedAdConfiguration,mediationAdLoadCallback);
        FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301","RewardAdmobCustomAdapter loadRewardedAd");
        // The loader reports success or failure through mediationAdLoadCallback, possibly after
        // this method has returned.
        pangle.load(mediationRewardedAdConfiguration.getContext());

    }
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

}
