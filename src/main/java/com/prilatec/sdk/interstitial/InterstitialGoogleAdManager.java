/*
 * Loads and shows one Google Ad Manager interstitial for an InterstitialModule. loadInterstitial
 * applies the mute, test-device and child-directed settings from AdOption and Common to MobileAds,
 * then requests the ad. The load callback either stores the ad and reports success to the module
 * or reports a failure type. Show does something only after a successful load, and the full-screen
 * callback clears the ad once it is shown and tells the module when it closes or fails to show.
 * The TAG string labels the logs, is returned to the caller and is handed to the module as its
 * success code.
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
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Google Interstitial AD
 * 
 * - Google AdManager Interstital AD 담당
 */
public class InterstitialGoogleAdManager {

	/** 로그 태그 */
	private String TAG;
	/**
	 * Set by loadInterstitial and used by Show and by every callback, so loadInterstitial must run
	 * before any of them.
	 */
	private InterstitialModule mInterstitial;
	private ARPMEntry mLabelEntry;



	//
	// Variable
	//
	// GOOGLE interstitial object
	private AdManagerInterstitialAd GoogleInterstitial;
	private AdEntry adEntry;
	private AdOption adOpt;


	public InterstitialGoogleAdManager() {
		
		// Fixed for each instance; used as the log tag, as the return value of loadInterstitial
		// and as the success code given to the module.
		this.TAG="41350b05-4415-44b2-8e17-b5fe52d1bd6e";
		this.GoogleInterstitial = null;
		this.adEntry = null;
		this.adOpt = null;
	}

	/**
	 * 전면광고를 보여준다.
	 */
	public void Show() {
		// The ad is null before onAdLoaded and again after onAdShowedFullScreenContent, so calling
		// Show early or twice does nothing.
		if (GoogleInterstitial != null) {
			GoogleInterstitial.show(mInterstitial.getCurrentActivity());
			// The module is notified only when an ad was actually handed to the SDK to show.
			mInterstitial.showAd();
		}
	}

	/**
	 * 전면광고를 Load한다.
	 */
	public String loadInterstitial(InterstitialModule target, AdEntry adInfo, ARPMEntry label) {
		// An exception thrown while configuring or starting the request is reported to the module
		// as TYPE_FAIL; a failure after the request has started arrives through onAdFailedToLoad
		// instead.
		try {
			mInterstitial = target;
			adOpt = AdOption.getInstance();
			adEntry = adInfo;

			mLabelEntry = label;

			// admob 초기화
			MobileAds.initialize(target.getContext());

			// Mute is only ever switched on here, never back off, so it stays set for the process
			// once any load has applied it.
			if (adOpt.isUseMute())
				MobileAds.setAppMuted(true);

			RequestConfiguration requestConfiguration =
					new RequestConfiguration.Builder().build();
			// Test devices are added only when Common returns a non-empty id; Arrays.asList wraps
			// that one string in a one-element list.
			if(!Common.getGgTestDeviceid().isEmpty()){
				List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
				requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
			}

			// The child-directed tag is added to the configuration that already carries any test
			// device ids, so both settings apply together.
			if (adOpt.isChildDirected())
				MobileAds.setRequestConfiguration(requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build());
			else
				MobileAds.setRequestConfiguration(requestConfiguration);

			// Admob request 객체 생성
			AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
					.build();

			// 전면 광고 요청
			AdManagerInterstitialAd.load(target.getContext(), adInfo.getAdcode(), adRequest, new AdManagerInterstitialAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					LogUtil.write_Log(TAG, "onAdFailedToLoad : "+loadAdError.getCode());
					GoogleInterstitial = null;
					new BMAdError(301).printMsg(TAG, loadAdError.getMessage());

					// Load error code 3 is reported to the module as no-fill, and every other code
					// as a general failure.
					if(3 == loadAdError.getCode())
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
					else
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				}

				@Override
				public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
					LogUtil.write_Log(TAG, "interstitial AD loaded.");
					GoogleInterstitial = interstitialAd;
					// The listener is attached before the module learns of the load, so a later
					// close or show failure always reaches the module.
					GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
					// Written before loadAd so the module already holds this success code when
					// loadAd runs.
					mInterstitial.nSuccesCode = TAG;
					mInterstitial.loadAd();
				}
			});

		} catch (Exception e) {
			new BMAdError(300).printMsg(TAG, e.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
        // Returned on both the normal and the exception path; the actual load result arrives later
        // through the callbacks.
        return TAG;
	}

	/** 전면광고 이벤트  */
	private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {

		/** 광고가 닫히면 모듈에 알린다. */
		@Override
		public void onAdDismissedFullScreenContent() {
			LogUtil.write_Log(TAG, "onAdDismissedFullScreenContent");
			// A closed ad ends with loadClose, the same call used when showing fails.
			mInterstitial.loadClose();
		}

		/** ad failed to show full screen content */
		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			LogUtil.write_Log(TAG, "onAdFailedToShowFullScreenContent");
			// A show failure is reported to the module as a close, so it handles both outcomes
			// through one path.
			mInterstitial.loadClose();
		}

		/** record an impression */
		@Override
		public void onAdImpression() {
			LogUtil.write_Log(TAG, "onAdImpression");
		}

		/** show full screen content */
		@Override
		public void onAdShowedFullScreenContent() {
			LogUtil.write_Log(TAG, "onAdShowedFullScreenContent");
			// Cleared as soon as the ad is on screen, so a later Show cannot reuse this single-use
			// ad.
			GoogleInterstitial = null;
		}
	};

}
