/*
 * Loads a Mobon native ad into caller-supplied views for a NativeAdModule. loadNativeAd creates a
 * MobonSdk with the entry's ad code and a MobonNative bound to the given layout and the entry's
 * pub id. It attaches whichever of the icon, title, body and main image views are non-null, then
 * calls load. The listener forwards clicks to the module. On a loaded ad, it moves the module's
 * inner container into the layout before reporting success; on failure, it reports no-fill or
 * general failure depending on the message text.
 */
package com.prilatec.adapter.fnc.nativead;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.mobon.sdk.MobonSdk;
import com.mobon.sdk.MobonNative;

import com.mobon.sdk.listener.MobonNativeListener;

public class NativeMobon {

	private ViewGroup mLayout;
	private NativeAdModule mNativeAd;
	private AdEntry adEntry = null;
	private String TAG = "259737b6-b23d-11e7-8214-02c31b446301";
	
	
	private ImageView mIconImage;
	private TextView mTitleText;
	private TextView mBodyText;
	private Button mActionButton;
	private ImageView mCustomView;
	private MobonSdk  mobonSDK;
	private ARPMEntry mLabelEntry;
	
	private AdOption adOpt = null;
	private String APP_ID;
	private String ZONE_ID;
	
	private MobonNative mobonNative;
	
	public void loadNativeAd(NativeAdModule module, AdEntry adPopcornEntry, ViewGroup layout, ImageView iconImage, TextView titleText, TextView bodyText, ImageView customView, Button actionButton, ARPMEntry mLE) {
		
		try {
			mNativeAd = module;
			adEntry = adPopcornEntry;
			mLabelEntry = mLE;
			
			adOpt = AdOption.getInstance();

			APP_ID                      = adEntry.getAdcode();
			ZONE_ID                   = adEntry.getPubid();
			
			mLayout = layout;
			mIconImage = iconImage;
			mTitleText = titleText;
			mBodyText  = bodyText;
			mCustomView  = customView;
			mActionButton = actionButton;
			
			// The SDK object is created before the native object, so the child-directed flag is
			// already set when load is called.
			mobonSDK = new MobonSdk(mNativeAd.getCurrentActivity(), APP_ID);

			if (adOpt.isChildDirected()) {
				mobonSDK.setChildDirected(true);
		    }
		    
			mobonNative = new MobonNative(mNativeAd.getCurrentActivity(), mLayout).setZoneId(ZONE_ID);

			if(mIconImage != null) {
				mobonNative.setIconView(mIconImage);
				// Any supplied icon view gets a fixed gray background in addition to being bound.
				mIconImage.setBackgroundColor(Color.parseColor("#5f5f5f"));
			}
			if(mTitleText != null) {
				mobonNative.setTitleView(mTitleText);
			}
			if(mBodyText != null) {
				mobonNative.setBodyView(mBodyText);
			}
			if(mCustomView != null) {
				mobonNative.setMainImageView(mCustomView);
			}
			
			if(mActionButton != null) {
				// The action button is hidden rather than bound, because MobonNative is given no
				// button view here.
				mActionButton.setVisibility(View.INVISIBLE);
			}
			
			mobonNative.setAdListener(new MobonNativeListener() {
				@Override
				public void onAdClicked() {
					mNativeAd.onClicked(TAG);
				}

				@Override
				public void onLoadedAdInfo(boolean isAdLoaded, String message) {
					FNCLog.write(TAG, "onLoadedAdInfo : " + isAdLoaded);
					if (isAdLoaded) {
						// The inner container is detached from any previous parent first, because
						// Android's addView throws if the child still has a parent.
						ViewGroup parent = (ViewGroup) mNativeAd.getNativeAdInnerContainer().getParent();
						if ( parent != null ) {
							parent.removeView(mNativeAd.getNativeAdInnerContainer());
						}
						mLayout.addView(mNativeAd.getNativeAdInnerContainer());
						mNativeAd.loadSuccess();
					}else{
						new BMAdError(301).printMsg(TAG, message);
						// Only the exact message "No fill" counts as no-fill; any other text,
						// including different capitalisation, is reported as a general failure.
						if(message.equals("No fill")) {
							mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
						} else {
							mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
						}
					}
				}
			});
			
			mobonNative.load();
		} catch (Exception e) {
			// Catches exceptions from setup and the load call; results after that arrive only
			// through the listener.
			FNCLog.write(TAG, "Exception loadNativeAd : " + e.getMessage());
			new BMAdError(300).printMsg(TAG, e.getMessage());							     
			mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	}

}
