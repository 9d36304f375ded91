/*
 * Loads one AdMob banner into an AdViewModule and passes its events back to it, in the same way as
 * the Ad Manager loader. loadAdview stores the module and entry that the listener reads. It then
 * creates the view and gives it a size, applies the process-wide request configuration and starts
 * an asynchronous load. "320x100" and "300x250" get fixed sizes. Any other size goes through
 * getAdSize, which can produce an inline adaptive banner sized to the module's parent or to the
 * screen. A successful load adds the centered view to the module. A failure is reported as no fill
 * or as a generic failure. onPause, onResume and onDestroy pass host lifecycle calls to the view
 * once it exists.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public class AdViewGoogleAdMob {

	private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
	private AdView GoogleAdView = null;
	private AdViewModule mAdview;
	private AdEntry adEntry = null;
	private ARPMEntry mLabelEntry;

    /**
     * The callbacks read mAdview, adEntry and GoogleAdView, which loadAdview sets before the
     * request goes out.
     */
    private AdListener AdViewListener = new AdListener(){
    	@Override
    	public void onAdClicked() {
    		LogUtil.write_Log(TAG, "onAdClicked");
    		if(mAdview != null)
				mAdview.loadClicked(adEntry);
    	}

    	@Override
    	public void onAdClosed() {
    		LogUtil.write_Log(TAG, "onAdClosed");
    		if(mAdview != null){
    			mAdview.loadClose();
    		}
    	}

    	@Override
    	public void onAdFailedToLoad(LoadAdError errorCode) {
    		// Unmapped codes leave reason empty, so only the numeric code is logged.
    		String reason = "";
    	       switch (errorCode.getCode()) {
    	         case AdRequest.ERROR_CODE_INTERNAL_ERROR:
    	             reason = "Internal error ";
    	           break;
    	         case AdRequest.ERROR_CODE_INVALID_REQUEST:
    	             reason = "Invalid request ";
    	           break;
    	         case AdRequest.ERROR_CODE_NETWORK_ERROR:
    	             reason = "Network Error ";
    	           break;
    	         case AdRequest.ERROR_CODE_NO_FILL:
    	             reason = "No fill ";
    	           break;
    	        }
    		LogUtil.write_Log(TAG, "onAdFailedToLoad : " + reason + errorCode.getCode() );
			if(mAdview != null){
				BMAdError ADOPError = new BMAdError(301);
				ADOPError.printMsg(TAG, reason);
				// Only no fill gets the no-fill log type; every other code is reported as a
				// generic failure.
				if(AdRequest.ERROR_CODE_NO_FILL == errorCode.getCode()){
					mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
				}else {
					mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
				}
			}

    	}

    	@Override
    	public void onAdLoaded() {
			// The size is logged because for adaptive banners it is only known at run time.
			LogUtil.write_Log(TAG, "banner AD loaded. getWidth = " + GoogleAdView.getAdSize().getWidth());
			LogUtil.write_Log(TAG, "banner AD loaded. getHeight = " + GoogleAdView.getAdSize().getHeight());

			// The view is added to the module only after a successful load.
			mAdview.addView(mAdview.setPlaceCenter(GoogleAdView, adEntry));
			mAdview.setBackgroundColor(Color.TRANSPARENT);
    		mAdview.loadSuccess(adEntry);
    	}

    	@Override
    	public void onAdOpened() {
    		LogUtil.write_Log(TAG, "onAdOpened");
    	}
    };


	/**
	 * Returns BANNER when there is no current activity or the module is not a full banner.
	 * Otherwise it returns an inline adaptive size whose width in dp comes from the parent view,
	 * or from the display, with a maximum height of 50 dp.
	 */
	private AdSize getAdSize() {
		Activity mActivity = mAdview.getCurrentActivity();
		AdSize adSize = AdSize.BANNER;
		if(mActivity != null && mAdview.isFullBanner()) {
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;

			int adSizeWidth = 0;
			// getAdSize runs inside loadAdview's try block, so a parent that is not a View ends up
			// in its catch.
			View targetView = (View) mAdview.getParent();
			if (targetView != null) {
				float widthPixels = targetView.getWidth();
				LogUtil.write_Log(TAG, "targetView widthPixels = " + widthPixels);
				// Converts pixels to dp with truncation: a parent 1080 px wide at density 2.625
				// gives 411 dp, from 411.43.
				adSizeWidth = (int) (widthPixels / density);
			}

			// If the ad hasn't been laid out, default to the full screen width.
			if (adSizeWidth == 0) {
				// A parent that is narrower than one dp also truncates to 0 and takes this
				// fallback. For example, 2 px at density 2.625 gives 0.76, which becomes 0.
				float widthPixels = outMetrics.widthPixels;
				LogUtil.write_Log(TAG, "display widthPixels = " + widthPixels);
				adSizeWidth = (int) (widthPixels / density);
			}

			LogUtil.write_Log(TAG, "getAdSize = " + adSizeWidth);
			LogUtil.write_Log(TAG, "getAdSize density = " + density);

			adSize = AdSize.getInlineAdaptiveBannerAdSize(adSizeWidth, 50);
		}
		return adSize;
	}

	public View loadAdview(AdViewModule context, final AdEntry entry, ARPMEntry mEntry) {
		mAdview = context;
		adEntry = entry;
		mLabelEntry = mEntry;

		try {
			MobileAds.initialize(mAdview.getContext());

			GoogleAdView = new AdView(mAdview.getContext());
			GoogleAdView.setAdUnitId(adEntry.getAdcode());
			// "320x100" and "300x250" keep fixed sizes; any other string, empty included, goes
			// through getAdSize. A null size string throws and is caught below.
			if(adEntry.getbSize().equals("320x100")) {
				GoogleAdView.setAdSize(AdSize.LARGE_BANNER);
			}else if(adEntry.getbSize().equals("300x250")) {
				GoogleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			}else {
				GoogleAdView.setAdSize(getAdSize());
			}
			GoogleAdView.setAdListener(AdViewListener);

			// Starts empty and layers the test device and child-directed flags on through
			// toBuilder, so each one is applied independently.
			RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
			if ( !Common.getGgTestDeviceid().isEmpty() ) {
				String DeviceID = Common.getGgTestDeviceid();
				requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds( Arrays.asList(DeviceID) ).build();
			}

			if ( AdOption.getInstance().isChildDirected() ){
				requestConfiguration = requestConfiguration.toBuilder()
						.setTagForChildDirectedTreatment(
								RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
						.build();
			}
			// This is process-wide, so it also affects other Google ad requests made later.
			MobileAds.setRequestConfiguration(requestConfiguration);

			AdRequest adRequest = new AdRequest.Builder().build();

			GoogleAdView.loadAd(adRequest);
		} catch (Exception e) {
			// Any setup exception is reported as a generic failure; the view returned may then be
			// null or not loading.
			BMAdError ADOPError = new BMAdError(300);
			ADOPError.printMsg(TAG, e.getMessage());
			mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
		}

		// Returned at once, while the load result comes later through the listener.
		return GoogleAdView;
	}

	public void onDestroy() {
		if(GoogleAdView != null){
			GoogleAdView.destroy();
		}
	}

	public void onPause() {
		if(GoogleAdView != null){
			GoogleAdView.pause();
		}
	}

	public void onResume() {
		if(GoogleAdView != null){
			GoogleAdView.resume();
		}
	}

}
