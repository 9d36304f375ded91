/*
 * Loads one Google Ad Manager banner into an AdViewModule and passes the banner's events back to
 * it. loadAdview must run first, because it stores the module and entry that the listener reads.
 * It then builds the view with a size taken from the entry's size string, applies the process-wide
 * request configuration and starts an asynchronous load. The listener then adds the centered view
 * and reports success, or reports a no-fill or generic failure; clicks and closes are passed on as
 * well. onPause, onResume and onDestroy pass host lifecycle calls to the view and do nothing
 * before it exists.
 */
package com.prilatec.sdk.adview;

import android.graphics.Color;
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
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Arrays;

public class AdViewGoogleAdManager {

	private String TAG = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
	private AdManagerAdView GoogleAdView = null;
	private AdViewModule mAdview;
	private AdEntry adEntry;
	private ARPMEntry mLabelEntry;
	 
	
    /**
     * The callbacks read mAdview and adEntry, so they depend on loadAdview having set those fields
     * before the request went out.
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
    		// Codes outside the four mapped constants leave reason empty, so the log then shows
    		// only the numeric code.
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
				// Only no fill is reported with the no-fill log type; every other code, mapped or
				// not, is reported with the generic failure type.
				if(AdRequest.ERROR_CODE_NO_FILL == errorCode.getCode()){
					mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
				}else {
					mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
				}

			}
    	
    	}

    	@Override
    	public void onAdLoaded() {
			LogUtil.write_Log(TAG, "banner AD loaded.");

    		// The view is handed to the module only here, after a successful load, so this class
    		// does not add an unfilled view.
    		mAdview.addView(mAdview.setPlaceCenter(GoogleAdView, adEntry));
			mAdview.setBackgroundColor(Color.TRANSPARENT);
    		mAdview.loadSuccess(adEntry);
    	}
	
    	@Override
    	public void onAdOpened() {
    		LogUtil.write_Log(TAG, "onAdOpened");
    	}
    };

    public View loadAdview(AdViewModule context,final AdEntry entry, ARPMEntry mEntry){
    	mAdview = context;
    	mLabelEntry = mEntry;
		adEntry = entry;
    	
    	try {
			LogUtil.write_Log(TAG, "Adcode : " +adEntry.getAdcode() );
	    	MobileAds.initialize(mAdview.getContext());
    	
	
    		GoogleAdView = new AdManagerAdView(mAdview.getContext());
    		GoogleAdView.setAdUnitId(adEntry.getAdcode());
			// "320x100" maps to LARGE_BANNER and "300x250" to MEDIUM_RECTANGLE; any other string,
			// empty included, falls back to BANNER. A null size string throws here and lands in
			// the catch below.
			if(adEntry.getbSize().equals("320x100")) {
				GoogleAdView.setAdSizes(AdSize.LARGE_BANNER);
			}else if(adEntry.getbSize().equals("300x250")) {
				GoogleAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
			}else {
				GoogleAdView.setAdSizes(AdSize.BANNER);
			}
    		GoogleAdView.setAdListener(AdViewListener);

			// Starts from an empty configuration and adds the test device and child-directed flags
			// through toBuilder, so either, both or neither can apply.
			RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
			if ( !Common.getGgTestDeviceid().isEmpty() ) {
				String DeviceID = Common.getGgTestDeviceid();
				requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds( Arrays.asList(DeviceID) ).build();
			}

			if ( AdOption.getInstance().isChildDirected() ){
				requestConfiguration = requestConfiguration.toBuilder()
						.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
						.build();
			}
			// This setting is process-wide, so it replaces the configuration for later Google ad
			// requests as well, not only this view's.
			MobileAds.setRequestConfiguration(requestConfiguration);

			AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
			GoogleAdView.loadAd(adRequest);
		} catch (Exception e) {
			// Setup exceptions are reported as a generic failure, and the returned view may then
			// be null or a view whose load never started.
			BMAdError ADOPError = new BMAdError(300);
			ADOPError.printMsg(TAG, e.getMessage());
			mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);		
		}
    	
    	// Returned before the load finishes; the outcome arrives later through the listener.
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
