/*
 * Loads a Mobon banner into an AdViewModule and reports success, no-fill, failure and clicks back
 * to it. loadAdView maps the entry's size string to a banner size name and creates an SDK instance
 * with the entry's ad code. It then builds a BannerView whose zone id is the entry's pub id,
 * attaches a listener and starts the load. On success the listener adds the centered banner to the
 * module. onDestroy releases the banner view.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.mobon.sdk.MobonSdk;
import com.mobon.sdk.BannerView;

import com.mobon.sdk.callback.AdListener;

public class AdViewMobon {

    private MobonSdk	 	mobonSDK;
    private BannerView		mobonView;
    private String TAG = "259737b6-b23d-11e7-8214-02c31b446301"; // For Log

    // Module for SDK operations
    private AdViewModule mAdView;

    // ARPM's model variable
    private ARPMEntry mLabelEntry;

    // Ad entry being loaded
    private AdEntry adEntry;

    /**
     * Loads a Mobon banner ad into the given ad view.
     * @param adview     : module that hosts the banner
     * @param adinfo     : AdEntry's model variable
     * @param arpmInfo   : ARPMEntry's model variable
     * @return : adview view
     */

    public View loadAdView(AdViewModule adview, AdEntry adinfo, ARPMEntry arpmInfo) {
        mAdView = adview;

        mLabelEntry = arpmInfo;
        adEntry = adinfo;

        try {

        	// For example, "320x100" becomes BANNER_320x100 and "300x250" becomes BANNER_300x250.
        	// Any other value, including "320x50", keeps the default BANNER_320x50. A null size
        	// throws here and is reported as TYPE_FAIL by the catch block.
        	String size	= "BANNER_320x50";

        	if(adEntry.getbSize().equals("320x100")){
        		size	= "BANNER_320x100";
			}else if(adEntry.getbSize().equals("300x250")){
				size	= "BANNER_300x250";
			}

        	mobonSDK = new MobonSdk(mAdView.getCurrentActivity(), adinfo.getAdcode());

			if(AdOption.getInstance().isChildDirected()){
				mobonSDK.setChildDirected(true);
			}

            mobonView = new BannerView(mAdView.getCurrentActivity(), size).setZoneId(adinfo.getPubid());

			mobonView.setAdListener(new AdListener() {
				@Override
				public void onLoadedAdInfo(boolean isSuccess, String msg) {
					FNCLog.write(TAG, "onLoadedAdInfo : "+isSuccess);

					if(isSuccess){

						// Success is reported to the module before the centered banner is added to
						// it.
						mAdView.loadSuccess(adEntry);
						mAdView.addView(mAdView.setPlaceCenter(mobonView, adEntry));
					}else{

						new BMAdError(301).printMsg(TAG, msg);

						// Only the exact message "No fill" counts as TYPE_NOFILL; any other
						// failure message becomes TYPE_FAIL.
						if(msg.equals("No fill"))
							mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
						else
							mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
					}
				}

				@Override
				public void onAdClicked() {
					FNCLog.write(TAG, "onAdClicked");

					mAdView.loadClicked(adEntry);
				}
			});

			mobonView.load();


		} catch(Exception e) {
			new BMAdError(300).printMsg(TAG, e.getMessage());
			mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}

		// The module is returned at once; the banner is added later, inside onLoadedAdInfo.
		return mAdView;
	}

	public void onDestroy() {

		if(mobonView != null) {
			// The field is cleared after destroy, so calling onDestroy twice does not destroy the
			// same view again.
			mobonView.destroy();
			mobonView = null;
		}
	}
}
