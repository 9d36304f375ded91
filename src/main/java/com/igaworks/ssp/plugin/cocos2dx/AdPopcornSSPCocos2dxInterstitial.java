/*
 * Bridges one interstitial ad between native game code and the Android ad SDK through static
 * methods that share a single AdPopcornSSPInterstitialAd. createInstance must run first, because
 * the other calls skip their work while the instance is null. loadAd and showAd are posted to the
 * UI thread, while placement, listener and extras calls act on the caller's thread. Color strings
 * in the extras are turned into ints by a small hex parser, and SDK events go on to the native
 * methods at the end.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.view.Gravity;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.SspLog;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.HashMap;

public class AdPopcornSSPCocos2dxInterstitial {

	/**
	 * Replaced, not reused, on every createInstance call, because that method has no null check.
	 */
	private static AdPopcornSSPInterstitialAd interstitialAd;
		
    /**
     * Maps one uppercase hex digit to its value. The digit '0', lowercase letters and any other
     * character all yield 0, so parseHex uppercases its input before calling this.
     */
    private static byte hexDigitToByte(char c) {
        switch(c) {
        case '1':
            return 1;

        case '2':
            return 2;

        case '3':
            return 3;

        case '4':
            return 4;

        case '5':
            return 5;

        case '6':
            return 6;

        case '7':
            return 7;

        case '8':
            return 8;

        case '9':
            return 9;

        default:
            switch(c) {
            case 'A':
                return 10;

            case 'B':
                return 11;

            case 'C':
                return 12;

            case 'D':
                return 13;

            case 'E':
                return 14;

            case 'F':
                return 15;

            default:
                return 0;
            }
        }
    }    
    
    /**
     * Reads the string as hexadecimal, walking from the last character and shifting each digit 4
     * bits further left. For "1A": at i=0 it reads 'A' at shift 0, giving 10; at i=1 it reads '1'
     * at shift 4, adding 16; the result is 26. A null value throws, and the caller's catch absorbs
     * it.
     */
    private static int parseHex(String value) {

    	value = value.toUpperCase ();
        int color = 0;
        
        for(int i = 0; i < value.length(); ++i) {
            int sa = i * 4;
            int shift_amt = value.length() - i - 1;
            // Characters that are not hex digits contribute 0, so a leading '#' leaves the value
            // unchanged.
            int color_half_byte = hexDigitToByte(value.charAt (shift_amt));
            color_half_byte &= 0x0f;
            color |= color_half_byte << sa;
        }

        return color;
    }  
	
	public static void createInstance(){
		interstitialAd = new AdPopcornSSPInterstitialAd(AdPopcornSSPCocos2dx.currentActivity);
	}

	public static void setPlacementId(String placementId){
		if(interstitialAd != null){
			interstitialAd.setPlacementId(placementId);
		}
	}
	
	/**
	 * The class lock covers only the posting of the runnable, since the load itself runs later on
	 * the UI thread.
	 */
	public static synchronized void loadAd(){

		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			public Runnable start() {

				return this;
			}		
			
			@Override
			public void run() {
				if(interstitialAd != null){
					
					interstitialAd.loadAd();
				}
			}
		}.start());			

	}

	/**
	 * Posted to the UI thread in the same way as loadAd, with the null check done when the
	 * runnable runs.
	 */
	public static synchronized void showAd(){
		
		AdPopcornSSPCocos2dx.currentActivity.runOnUiThread(new Runnable()
		{
			public Runnable start() {

				return this;
			}		
			
			@Override
			public void run() {				
				if(interstitialAd != null){
					interstitialAd.showAd();
				}				
			}
		}.start());			
		
	}

	
	public static void setInterstitialEventCallbackListener(){
		
		if(interstitialAd != null){
		
			// Forwards every SDK event to its native counterpart. Failures are split into error
			// code and message, and the close status passes through unchanged.
			interstitialAd.setInterstitialEventCallbackListener(new IInterstitialEventCallbackListener() {
				
				@Override
				public void OnInterstitialReceiveFailed(SSPErrorCode arg0) {				
					AdPopcornSSPCocos2dxInterstitial.OnInterstitialReceiveFailed(
							arg0.getErrorCode(),
							arg0.getErrorMessage()						
						);
				}
				
				@Override
				public void OnInterstitialOpenFailed(SSPErrorCode arg0) {
					AdPopcornSSPCocos2dxInterstitial.OnInterstitialOpenFailed(
							arg0.getErrorCode(),
							arg0.getErrorMessage()						
						);
				}
				
				@Override
				public void OnInterstitialOpened() {
					AdPopcornSSPCocos2dxInterstitial.OnInterstitialOpened();
				}
				
				@Override
				public void OnInterstitialLoaded() {
					AdPopcornSSPCocos2dxInterstitial.OnInterstitialLoaded();
				}
				
				@Override
				public void OnInterstitialClosed(int status) {
					AdPopcornSSPCocos2dxInterstitial.OnInterstitialClosed(status);
				}
				
				@Override
				public void OnInterstitialClicked() {
					AdPopcornSSPCocos2dxInterstitial.OnInterstitialClicked();
				}
				
			});
			
		}
		
	}
	
	
	/**
	 * Builds a fresh map with an entry only for a recognized key (hideCloseBtn or isEndingAd) and
	 * hands it to the SDK, even when the map is empty.
	 */
	public static void setCustomBooleanExtras(String key, boolean value) {
		try {
			SspLog.d(Thread.currentThread(), "setBooleanCustomExtras : " + key + ", value : " + value);
			if (interstitialAd != null) {
				HashMap<String, Object> customExtras = new HashMap<String, Object>();
				if (key != null && key.contentEquals("hideCloseBtn")) {
					customExtras.put("hideCloseBtn", value);
				}				
				if (key != null && key.contentEquals("isEndingAd")) {
					customExtras.put("isEndingAd", value);
				}
				interstitialAd.setCustomExtras(customExtras);
			}
		} catch (Exception e) {
			
		}
	}
	
	public static void setCustomIntExtras(String key, int value) {
		try {
			SspLog.d(Thread.currentThread(), "setIntCustomExtras : " + key + ", value : " + value);
			if (interstitialAd != null) {
				HashMap<String, Object> customExtras = new HashMap<String, Object>();
				if (key != null && key.contentEquals("endingTextSize")) {
					customExtras.put("endingTextSize", value);
				}
				if (key != null && key.contentEquals("endingTextGravity")) {
					// 0: left, 1: center, anything else: right
					if(value == 0) {
						value = Gravity.LEFT;
					} else if(value == 1) {
						value = Gravity.CENTER;
					} else {
						value = Gravity.RIGHT;
					}
					// The stored value is the Android Gravity constant, not the plugin's 0/1/other
					// code. For example, 1 is stored as Gravity.CENTER.
					customExtras.put("endingTextGravity", value);
				}
				interstitialAd.setCustomExtras(customExtras);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Color keys are parsed as hex into an int, while endingText is stored as given. A null value
	 * with a color key makes parseHex throw, and the empty catch then drops the whole call.
	 */
	public static void setCustomStringExtras(String key, String value) {
		try {
			SspLog.d(Thread.currentThread(), "setStringCustomExtras : " + key + ", value : " + value);
			if (interstitialAd != null) {
				HashMap<String, Object> customExtras = new HashMap<String, Object>();
				if (key != null && key.contentEquals("backgroundColor")) {					
					customExtras.put("backgroundColor", parseHex(value));
				}				
				if (key != null && key.contentEquals("endingTextColor")) {					
					customExtras.put("endingTextColor", parseHex(value));
				}				
				if (key != null && key.contentEquals("endingText")) {					
					customExtras.put("endingText", value);
				}				
				interstitialAd.setCustomExtras(customExtras);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Passes the flag straight to the SDK setter instead of going through custom extras.
	 */
	@Deprecated
	public static void setIsEndingInterstitial(boolean isEndingInterstitial){
		
		if(interstitialAd != null){
			interstitialAd.setIsEndingInterstitial(isEndingInterstitial);
		}
	}
	
	@Deprecated
	public static void setEndingMessage(String message){
		
		if(interstitialAd != null){
			interstitialAd.setEndingMessage(message);
		}
	}

	// native-method
	
	public static native void OnInterstitialReceiveFailed(int errorCode, String message);
	/**
	 * Implemented in native code and called from the listener set in
	 * setInterstitialEventCallbackListener.
	 */
	public static native void OnInterstitialOpenFailed(int errorCode, String message);
	public static native void OnInterstitialOpened();
	public static native void OnInterstitialLoaded();
	public static native void OnInterstitialClosed(int status);
	public static native void OnInterstitialClicked();

	
	
	
	
	
}
