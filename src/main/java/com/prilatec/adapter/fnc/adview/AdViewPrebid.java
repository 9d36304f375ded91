/*
 * Loads a banner through a Prebid wrapper into an AdViewModule. loadAdView stores the module and
 * entry, optionally enables debug mode, and initializes the wrapper SDK with the module's
 * Activity. On init success it calls loadBanner, which creates a PrebidBannerView for the entry's
 * ad code, sets the listener and size, and starts the load. loadBanner reads the fields that
 * loadAdView sets. The loaded view is moved from its current parent into the module, centered, and
 * success, failure and clicks are reported to the module. onDestroy destroys the banner view.
 */
package com.prilatec.adapter.fnc.adview;

import android.view.View;
import android.view.ViewGroup;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

import org.prebid.mobile.api.rendering.BannerView;

import prebidcore.PrebidSdk;

import banner.BannerListener;
import banner.PrebidBannerView;

import prebidinit.PrebidInitListener;

public class AdViewPrebid {

    private String TAG = "f797ee95-1172-11ed-a117-026864a21938"; // For Log

    // Module for SDK operations
    private AdViewModule mAdView;

    // Ad entry being loaded
    private AdEntry adEntry = null;

	private PrebidBannerView PrebidView = null;
	private int adSize = -1;

    public View loadAdView(AdViewModule adview, AdEntry adinfo, ARPMEntry arpmInfo) {

        try {

        	mAdView         	= adview;
            adEntry    		    = adinfo;

			// Debug mode is switched on only when the common debug flag is set; otherwise it is
			// left unchanged.
			if (Common.isDEBUG()) {
				PrebidSdk.setDebugMode(true);
			}

			// Init failures, whether reported by this callback or thrown here, are reported as
			// TYPE_FAIL with code 300.
			PrebidSdk.init(mAdView.getCurrentActivity(), new PrebidInitListener() {
				@Override
				public void onInitSuccess() {
					LogUtil.write_Log(TAG, "onInitSuccess");
					loadBanner();
				}

				@Override
				public void onInitFailed(String msg) {
					LogUtil.write_Log(TAG, "onInitFailed : " + msg );
					new BMAdError(300).printMsg(TAG, msg);
					mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
				}
			});
        } catch(Exception e) {
			new BMAdError(300).printMsg(TAG, e.getMessage());
			mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return PrebidView;
    }

	public void loadBanner() {

		// The size string is mapped to an integer: "320x50" gives 1, and any other value gives 2.
		// The integer is passed to setSize before loading.
		adSize = 2;

		if(adEntry.getbSize().equals("320x50")){
			adSize = 1;
		}

 		PrebidView = new PrebidBannerView(mAdView.getCurrentActivity(), adEntry.getAdcode());

		PrebidView.setBannerListener(new BannerListener() {
			@Override
			public void onLoaded(BannerView bannerView) {
				LogUtil.write_Log(TAG, "onLoaded");
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
				mAdView.addView(mAdView.setPlaceCenter(bannerView, adEntry));
				mAdView.loadSuccess(adEntry);
			}

			@Override
			public void onFailed(String msg) {
				LogUtil.write_Log(TAG, "onFailed");

				new BMAdError(301).printMsg(TAG, msg);

				// Only the exact message "SDK internal error" is reported as TYPE_NOFILL; every
				// other message becomes TYPE_FAIL. A null message also becomes TYPE_FAIL, because
				// equals is called on the literal.
				if ("SDK internal error".equals(msg))
					mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
				else
					mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
				}

			@Override
			public void onDisplay() {
				LogUtil.write_Log(TAG, "onDisplay");
			}

			@Override
			public void onClicked() {
				LogUtil.write_Log(TAG, "onClicked");
				mAdView.loadClicked(adEntry);
			}
		});

		// The size and listener are set before loadAd, so the request uses the mapped size and its
		// outcome reaches the listener.
		PrebidView.setSize(adSize);
		PrebidView.loadAd();
	}

	public void onDestroy() {
		// The view exists only after loadBanner has run, so before a successful init there is
		// nothing to destroy.
		if (PrebidView != null) {
			PrebidView.destroy();
		}
	}
}
