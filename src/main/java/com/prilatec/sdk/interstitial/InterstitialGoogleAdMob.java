/*
 * Handles one AdMob interstitial for an InterstitialModule, using the same flow as the Ad Manager
 * variant but with the AdMob InterstitialAd and AdRequest types. loadInterstitial pushes the mute,
 * test-device and child-directed settings into MobileAds and starts an asynchronous load. The
 * callbacks then store the ad or report the failure type to the module. Show only acts after a
 * successful load, and the full-screen listener drops the ad once displayed and reports a close or
 * show failure back through loadClose.
 */
package com.prilatec.sdk.interstitial;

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
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Google Interstitial AD
 * 
 * - AdMob Interstital AD 담당
 */
public class InterstitialGoogleAdMob {

	/** 로그 태그 */
	private String TAG;
	/**
	 * Assigned in loadInterstitial; Show and all callbacks depend on it, so a load must come
	 * first.
	 */
	private InterstitialModule mInterstitial;
	private ARPMEntry mLabelEntry;

	//
	// Variable
	//
	// GOOGLE interstitial object
	private InterstitialAd GoogleInterstitial;
	private AdEntry adEntry;
	private AdOption adOpt;


	public InterstitialGoogleAdMob() {
		
		// Per-instance identifier reused as the log tag, the return value of loadInterstitial and
		// the module's success code.
		this.TAG="ce56da00-1a18-11e9-9ed2-02c31b446301";
		this.GoogleInterstitial = null;
		this.adEntry = null;
		this.adOpt = null;
	}

	/**
	 * 전면광고를 보여준다.
	 */
	public void Show() {
		// Null until a load succeeds and again once the ad has been shown, so Show before load or
		// a repeated Show is a no-op.
		if (GoogleInterstitial != null) {
			GoogleInterstitial.show(mInterstitial.getCurrentActivity());
			mInterstitial.showAd();
		}
	}

	/**
	 * 전면광고를 Load한다.
	 */
	public String loadInterstitial(InterstitialModule target, AdEntry adInfo, ARPMEntry label) {
		// Synchronous setup errors go to the module as TYPE_FAIL here; asynchronous load errors go
		// through onAdFailedToLoad.
		try {
			mInterstitial = target;
			adOpt = AdOption.getInstance();
			adEntry = adInfo;

			mLabelEntry = label;

			// admob 초기화
			MobileAds.initialize(target.getContext());

			// Only turns muting on; nothing here resets it to unmuted.
			if (adOpt.isUseMute())
				MobileAds.setAppMuted(true);

			RequestConfiguration requestConfiguration =
					new RequestConfiguration.Builder().build();
			// A non-empty id from Common becomes a one-element list of test device ids.
			if(!Common.getGgTestDeviceid().isEmpty()){
				List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
				requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
			}

			// The child-directed flag builds on the configuration that may already hold test
			// devices, keeping both.
			if (adOpt.isChildDirected())
				MobileAds.setRequestConfiguration(requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build());
			else
				MobileAds.setRequestConfiguration(requestConfiguration);

			// Admob request 객체 생성
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// 전면 광고 요청
			InterstitialAd.load(target.getContext(), adInfo.getAdcode(), adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					LogUtil.write_Log(TAG, "onAdFailedToLoad : "+loadAdError.getCode());
					GoogleInterstitial = null;
					new BMAdError(301).printMsg(TAG, loadAdError.getMessage());
					// Code 3 maps to TYPE_NOFILL; every other load error code maps to TYPE_FAIL.
					if(3 == loadAdError.getCode())
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
					else
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				}

				@Override
				public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
					LogUtil.write_Log(TAG, "interstitial AD loaded.");
					GoogleInterstitial = interstitialAd;
					// Attaching the listener before notifying the module ensures that close and
					// show-failure events are routed to it.
					GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
					// Set before loadAd so the module can read this code while handling the
					// success.
					mInterstitial.nSuccesCode = TAG;
					mInterstitial.loadAd();
				}
			});

		} catch (Exception e) {
			new BMAdError(300).printMsg(TAG, e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
        // Same value on success and on exception; the load outcome is only known through the
        // callbacks.
        return TAG;
	}

	/** 전면광고 이벤트  */
	private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {

		/** 광고가 닫히면 모듈에 알린다. */
		@Override
		public void onAdDismissedFullScreenContent() {
			LogUtil.write_Log(TAG, "onAdClosed");
			// Dismissal is passed to the module through loadClose.
			mInterstitial.loadClose();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			LogUtil.write_Log(TAG, "The ad failed to show");
			// A failed show is treated as a close, so the module only has to handle loadClose.
			mInterstitial.loadClose();
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			LogUtil.write_Log(TAG, "onAdImpression");
		}

		@Override
		public void onAdShowedFullScreenContent() {
			// Dropped once the ad is displayed, because an interstitial can be shown only once and
			// Show must not reuse it.
			GoogleInterstitial = null;
			LogUtil.write_Log(TAG, "onAdShowedFullScreenContent");
		}
	};

}
