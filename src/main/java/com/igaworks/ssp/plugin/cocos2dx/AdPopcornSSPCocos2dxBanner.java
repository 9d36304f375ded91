/*
 * Bridges one banner ad between native game code and the Android ad SDK through static methods, so
 * the game never holds a Java object. createInstance builds the single shared AdPopcornSSPBannerAd
 * for the current activity, and until then every other method does nothing because each checks for
 * null. Configuration calls such as placement, refresh time, size, animation, extras and listener
 * act on that instance on the caller's thread. View and lifecycle work (create, loadAd, onPause,
 * onResume, stopAd) is posted to the activity's UI thread with runOnUiThread. SDK events come back
 * through the listener and go on to the native methods at the end.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.SspLog;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

public class AdPopcornSSPCocos2dxBanner {

	/**
	 * Shared by all static methods. It is set once by createInstance and never cleared here, so a
	 * second createInstance keeps the existing banner.
	 */
	private static AdPopcornSSPBannerAd bannerAd;
	
	/**
	 * Last size chosen by create or setAdSize. The UI-thread code reads it later to pick the
	 * layout width.
	 */
	private static AdSize adSize;
	/**
	 * Last animation that setBannerAnimType mapped from its integer code.
	 */
	private static BannerAnimType animType;
	
    private static int dpToPx(Context context, int dp)
    {
        // Converts density-independent pixels to pixels for the current screen and truncates the
        // float. On a display with density 2.0, 320 dp gives 640 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
	
	
	public static void onPause(){
		// Posted so the SDK's pause runs on the UI thread whatever thread the game calls from. The
		// null check happens when the runnable runs, not at call time.
		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			// start only returns this. The pattern lets a runnable be set up inline before it is
			// posted, as create does to pass gravityCode.
			public Runnable start() {

				return this;
			}		
			
			@Override
			public void run() {
				if (bannerAd != null) {
					bannerAd.onPause();
				}
			}
		}.start());		
	}	
	
	public static void onResume(){
		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			public Runnable start() {

				return this;
			}		
			
			@Override
			public void run() {
				if (bannerAd != null) {
					bannerAd.onResume();
				}
			}
		}.start());		
	}
	
	public static void stopAd(){
		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			public Runnable start() {

				return this;
			}		
			
			@Override
			public void run() {
				if (bannerAd != null) {
					bannerAd.stopAd();
				}
			}
		}.start());		
	}
	
	public static void loadAd(){
		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			public Runnable start() {

				return this;
			}		
			
			@Override
			public void run() {
				if (bannerAd != null) {
					bannerAd.loadAd();
				}
			}
		}.start());		
	}
	
	
	/**
	 * Needs createInstance first, or it returns with no effect. Any adSizeUI other than the
	 * 300x250 value falls back to 320x50. The size is applied at once on the caller's thread, and
	 * the view is attached later on the UI thread.
	 */
	public static void create(int adSizeUI , int gravityCode){
		if(bannerAd == null){
			return;
		}
		
		if (adSizeUI == AdSize.BANNER_300x250.getValue()) {
			adSize = AdSize.BANNER_300x250;
		} else {
			adSize = AdSize.BANNER_320x50;
		}
		
		bannerAd.setAdSize(adSize);
		
		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			private int gravityCode;

			// Copies the argument into the runnable so that run sees the value from this call.
			public Runnable start(int gravityCode) {
				this.gravityCode = gravityCode;

				return this;
			}		
			
			@Override
			public void run() {
				
				LinearLayout rl = new LinearLayout(AdPopcornSSPCocos2dx.currentActivity);
				rl.setOrientation(LinearLayout.VERTICAL);
				// A code of 0 pins the banner to the top and any other code to the bottom, both
				// centered horizontally.
				if(this.gravityCode == 0){
					rl.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				} else{
					rl.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				}
				
				// Adds a full-window layer over the existing content instead of replacing it. The
				// game view stays underneath, and the gravity places the banner within the whole
				// window.
				AdPopcornSSPCocos2dx.currentActivity.addContentView(rl, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
				// Width follows adSize and height wraps the ad. For example, BANNER_300x250 gives
				// a slot 300 dp wide.
				if (adSize == AdSize.BANNER_320x50) {
					bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(AdPopcornSSPCocos2dx.currentActivity, 320), LayoutParams.WRAP_CONTENT));
				} else {
					bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(AdPopcornSSPCocos2dx.currentActivity, 300), LayoutParams.WRAP_CONTENT));
				}
				
				rl.addView(bannerAd);

			}
		}.start(gravityCode));	
	}	
	
	public static void createInstance(){
		if(bannerAd == null){
			bannerAd = new AdPopcornSSPBannerAd(AdPopcornSSPCocos2dx.currentActivity);
		}
	}

	public static void setRefreshTime(int intRefreshTime){
		if(bannerAd != null){
			bannerAd.setRefreshTime(intRefreshTime);
		}
	}
	
	public static void setPlacementId(String placementId){
		if(bannerAd != null){
			bannerAd.setPlacementId(placementId);
		}
	}
	
	public static void setAutoBgColor(boolean isAutoBgColor){
		if(bannerAd != null){
			bannerAd.setAutoBgColor(isAutoBgColor);
		}
	}
	
	/**
	 * Unlike create, this only replaces the layout params, which is done on the UI thread. It does
	 * not attach the view.
	 */
	public static void setAdSize(int adSizeUI) {
		
		if (bannerAd != null) {
			if (adSizeUI == AdSize.BANNER_300x250.getValue()) {
				adSize = AdSize.BANNER_300x250;
			} else {
				adSize = AdSize.BANNER_320x50;
			}
			bannerAd.setAdSize(adSize);
			
			// Captured as a final local so the runnable uses this call's size even if the static
			// adSize changes before it runs.
			final AdSize size = adSize;
			AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					if (size == AdSize.BANNER_320x50) {
						bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(AdPopcornSSPCocos2dx.currentActivity, 320), LayoutParams.WRAP_CONTENT));
					} else {
						bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(AdPopcornSSPCocos2dx.currentActivity, 300), LayoutParams.WRAP_CONTENT));
					}
				}
			});
		}
	}
	
	/**
	 * Maps the integer code to the BannerAnimType whose getValue matches it, and any unknown code
	 * becomes NONE. Any exception raised here is caught and ignored.
	 */
	public static void setBannerAnimType(int bannerAnimType){
		
		try{
			
			if(bannerAd != null){
				
				
				if (bannerAnimType == BannerAnimType.FADE_IN.getValue()) {
					animType = BannerAnimType.FADE_IN;
				} else if(bannerAnimType == BannerAnimType.SLIDE_LEFT.getValue()){
					animType = BannerAnimType.SLIDE_LEFT;
				}else if(bannerAnimType == BannerAnimType.SLIDE_RIGHT.getValue()){
					animType = BannerAnimType.SLIDE_RIGHT;
				}else if(bannerAnimType == BannerAnimType.TOP_SLIDE.getValue()){
					animType = BannerAnimType.TOP_SLIDE;
				}else if(bannerAnimType == BannerAnimType.BOTTOM_SLIDE.getValue()){
					animType = BannerAnimType.BOTTOM_SLIDE;
				}else if(bannerAnimType == BannerAnimType.CIRCLE.getValue()){
					animType = BannerAnimType.CIRCLE;
				}else{
					animType = BannerAnimType.NONE;
				}
				bannerAd.setBannerAnimType(animType);
			}
			
		}catch(Exception e){
			
		}
		
	}
	
	public static void setBannerEventCallbackListener(){
		
		if(bannerAd != null){
			
			// Forwards each SDK event to the matching native method. A failure is split into its
			// error code and message so native code receives plain values.
			bannerAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {				
				@Override
				public void OnBannerAdReceiveSuccess() {
					AdPopcornSSPCocos2dxBanner.OnBannerAdReceiveSuccess();
				}				
				@Override
				public void OnBannerAdReceiveFailed(SSPErrorCode arg0) {
					AdPopcornSSPCocos2dxBanner.OnBannerAdReceiveFailed(arg0.getErrorCode(), arg0.getErrorMessage());
				}				
				@Override
				public void OnBannerAdClicked() {
					AdPopcornSSPCocos2dxBanner.OnBannerAdClicked();
				}
			});
			
		}
		
	}
	
	/**
	 * Builds a new map that holds an entry only when key matches one of the four recognized names,
	 * and passes it to the SDK even when it is empty. The log line runs even when no banner
	 * exists.
	 */
	public static void setMediationBooleanExtras(String key, boolean value) {
		try {
			SspLog.d(Thread.currentThread(), "setMediationBooleanExtras : " + key + ", value : " + value);
			if (bannerAd != null) {
				HashMap<String, Object> mediationExtras = new HashMap<String, Object>();
				if (key != null && key.contentEquals("CAULY_DYNAMIC_RELOAD_INTERVAL")) {
					mediationExtras.put("CAULY_DYNAMIC_RELOAD_INTERVAL", value);
				}
				if (key != null && key.contentEquals("MOPUB_AUTO_REFRESH_ENABLED")) {
					mediationExtras.put("MOPUB_AUTO_REFRESH_ENABLED", value);
				}
				if (key != null && key.contentEquals("CAULY_ENABLE_LOCK")) {
					mediationExtras.put("CAULY_ENABLE_LOCK", value);
				}
				if (key != null && key.contentEquals("MEZZO_IS_USED_BACKGROUND_CHECK")) {
					mediationExtras.put("MEZZO_IS_USED_BACKGROUND_CHECK", value);
				}
				bannerAd.setMediationExtras(mediationExtras);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Works like the boolean variant but for int values, with its own four recognized keys.
	 */
	public static void setMediationIntExtras(String key, int value) {
		try {
			SspLog.d(Thread.currentThread(), "setMediationIntExtras : " + key + ", value : " + value);
			if (bannerAd != null) {
				HashMap<String, Object> mediationExtras = new HashMap<String, Object>();
				if (key != null && key.contentEquals("CAULY_RELOAD_INTERVAL")) {
					mediationExtras.put("CAULY_RELOAD_INTERVAL", value);
				}
				if (key != null && key.contentEquals("CAULY_THREAD_PRIORITY")) {
					mediationExtras.put("CAULY_THREAD_PRIORITY", value);
				}
				if (key != null && key.contentEquals("MEZZO_STORE_URL")) {
					mediationExtras.put("MEZZO_STORE_URL", value);
				}
				if (key != null && key.contentEquals("MEZZO_AGE_LEVEL")) {
					mediationExtras.put("MEZZO_AGE_LEVEL", value);
				}
				bannerAd.setMediationExtras(mediationExtras);
			}
		} catch (Exception e) {
			
		}
	}
	

	
	
	// native-method
	
	public static native void OnBannerAdClicked();
	/**
	 * Implemented in native code. The listener calls these with the error code and message taken
	 * from SSPErrorCode.
	 */
	public static native void OnBannerAdReceiveFailed(int errorCode, String message);
	public static native void OnBannerAdReceiveSuccess();
	
	
	
	
}
