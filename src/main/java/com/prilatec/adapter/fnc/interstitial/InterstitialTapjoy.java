/*
 * Adapts a Tapjoy interstitial placement to the SDK's InterstitialModule. loadInterstitial
 * connects to Tapjoy using the entry's ad code as the app key. Once the connection succeeds, it
 * starts a five-second timeout and requests content for the placement named by the entry's pub id.
 * The placement listener stops the timer and reports either loadAd or loadFailed to the module,
 * and the timer reports failure if no result arrives first. The module stored by loadInterstitial
 * is used by every callback and by Show, onStart and onStop, so loadInterstitial must run before
 * any of them.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

 public class InterstitialTapjoy {
	    /**
	     * Returned from loadInterstitial, stored as the module's success code when content is
	     * available, and used as the log tag throughout.
	     */
	    private String TAG = "6c470ac8-6069-11eb-8e02-021baddf8c08";	

		private InterstitialModule mInterstitial;
		private AdEntry adEntry = null;
		private AdOption adOpt = null;
		private boolean mInterstitialAdLoaded = false;
		private ARPMEntry mLabelEntry;
	    
		//서버정보 	
		private String APP_ID="";	
		/**
		 * Filled from the entry's pub id and used as the Tapjoy placement name; APP_ID comes from
		 * the entry's ad code and is passed to Tapjoy.connect.
		 */
		private String ZONE_ID="";

		//Timer
		private Timer mTimer;
		private TimerTask mTimerTask;
		
		private TJPlacement interstitialPlacement;
		/**
		 * Timeout 관련 Timer 시작 Method
		 */
		private void startTimer(){
			// The task runs on the Timer's own thread, so the failure report is posted to the
			// current activity's UI thread before calling the module.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						  	new BMAdError(120).printMsg();	
							mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
						}
					});
				}
			}; 
			mTimer = new Timer();

			// Fires once after 5000 ms; unless a placement callback cancels it first, the load is
			// reported as a failure.
			mTimer.schedule(mTimerTask, 5000);
		 
		}
		
		/**
		 * Timeout 관련 Timer 종료  Method
		 */
		private void stopTimer(){
			FNCLog.write(TAG, "Call stopTimer");
			// Both fields are nulled after cancelling, so a second call finds nothing to cancel
			// and only logs.
			if(mTimerTask!=null){
				mTimerTask.cancel(); 
				mTimerTask = null;
			}
			if(mTimer!=null){
				mTimer.cancel(); 
				mTimer.purge(); 
				mTimer = null;
			}
		}
	


		/**
		 * 외부에서 호출 될 Load Interstitial Method
		 */
		public String loadInterstitial(InterstitialModule module,AdEntry mEntry, ARPMEntry mLE){
			mInterstitial = module;
			adOpt = AdOption.getInstance();
			this.adEntry = mEntry;
			this.mLabelEntry = mLE;

			// Both Tapjoy identifiers come from the server-supplied entry; an empty value here
			// still reaches connect and getPlacement unchanged.
			APP_ID                      = adEntry.getAdcode();
			ZONE_ID                   = adEntry.getPubid();
			
			Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
			
			// Connection is asynchronous, and the timeout starts only in onConnectSuccess, so the
			// connect phase itself is not covered by the five-second timer.
			Tapjoy.connect(module.getCurrentActivity().getApplicationContext(), APP_ID, connectFlags, new TJConnectListener(){
				
				@Override
				public void onConnectFailure() {
					FNCLog.write(TAG, "onConnectFailure");
					new BMAdError(300).printMsg(TAG, "onConnectFailure");
					mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				}

				@Override
				public void onConnectSuccess() {
					FNCLog.write(TAG, "onConnectSuccess");
					startTimer();
				    interstitialLoad();
				 
				}
				
			});
			// Returns immediately, before connection or loading finishes; the outcome reaches the
			// module later through loadAd, loadFailed or loadClose.
			return TAG;
		}
		
		public void interstitialLoad() {
			try {
				// getPlacement is only reached after a successful connection; if Tapjoy is not
				// connected, failure is reported at once.
				if (Tapjoy.isConnected()) {
					if(adOpt.isChildDirected()) {
						TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
					}
					if(adOpt.isChildDirected()) {
						TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
					}
						
					Tapjoy.setActivity(mInterstitial.getCurrentActivity());
						
					// Each load creates a new placement but reuses the same two listener fields;
					// Show later checks this field.
					interstitialPlacement = Tapjoy.getPlacement(ZONE_ID, iListener);

					interstitialPlacement.setVideoListener(vListener);
					interstitialPlacement.requestContent();

				} else {
					new BMAdError(301).printMsg(TAG, "unInitialized");
					mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
				}
			} catch(Exception e) {
				new BMAdError(301).printMsg(TAG, e.getMessage());
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
			}
		}

	
		TJPlacementListener iListener = new TJPlacementListener() {
			
			@Override
			public void onRequestSuccess(TJPlacement placement) {
				FNCLog.write(TAG, "onRequestSuccess placemnet name : " + placement.getName());
				
			    // The timer is stopped first so that a late timeout cannot report failure after
			    // this result; a result that arrives after the timeout has run is ignored.
			    boolean timedOut = mTimerTask != null && !mTimerTask.cancel();
			    stopTimer();
			    if (timedOut)
			        return;

				// A successful request can still carry no content, and that case is reported as a
				// failure rather than a success.
				if(placement.isContentAvailable()) {
					
					FNCLog.write(TAG, "ContentAvailable");
				
					mInterstitialAdLoaded=true;
					 // The success code is set before loadAd is posted to the UI thread, so it is
					 // already in place when the module handles the load.
					 mInterstitial.nSuccesCode = TAG;
					 
					 mInterstitial.getCurrentActivity().runOnUiThread( new Runnable()
					    {
					        public void run()
					        {
								mInterstitial.loadAd();
					        }
					    });
				} else {
					  mInterstitial.getCurrentActivity().runOnUiThread( new Runnable()
					    {
					        public void run()
					        {
					        	 new BMAdError(301).printMsg(TAG, "isContentAvailable false");							     
								 mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
					        }
					    });
				}
			}
			
			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				FNCLog.write(TAG, "TJPlacementListener onRequestFailure : " + error.code + " / msg : " + error.message);
				
				// Applies the same cancel check as onRequestSuccess, so only the first of timeout
				// or result is reported.
				boolean timedOut = mTimerTask != null && !mTimerTask.cancel();
				stopTimer();
				if (timedOut)
					return;
				
				new BMAdError(301).printMsg(TAG, error.message);							     
				mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
			}
			
			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				FNCLog.write(TAG, "TJPlacementListener onRewardRequest RequestId:" + request.getRequestId() + " / s " + itemId + "/ i : " + quantity);
			}
			
			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				FNCLog.write(TAG, "TJPlacementListener onPurchaseRequest RequestId : " + request.getRequestId() + " / s : " + productId);
			}
			
			@Override
			public void onContentShow(TJPlacement placement) {
				FNCLog.write(TAG, "TJPlacementListener onContentShow");
			}
			
			@Override
			public void onContentReady(TJPlacement placement) {
				FNCLog.write(TAG, "TJPlacementListener onContentReady");
			}
			
			@Override
			public void onContentDismiss(TJPlacement placement) {
				FNCLog.write(TAG, "TJPlacementListener onContentDismiss");
				
				// Dismissal is the only placement event forwarded besides the request results;
				// reward, purchase, show, ready and click events are only logged.
				mInterstitial.loadClose();
			}
			
			@Override
			public void onClick(TJPlacement placement) {
				FNCLog.write(TAG, "TJPlacementListener onClick");
			}
		};
		
		/**
		 * Video events are only logged; onVideoError does not notify the module.
		 */
		TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
			
			@Override
			public void onVideoStart(TJPlacement placement) {
				FNCLog.write(TAG, "TJPlacementVideoListener onVideoStart");		
			}
			
			@Override
			public void onVideoError(TJPlacement placement, String message) {
				FNCLog.write(TAG, "TJPlacementVideoListener onVideoError : " + message);
				
			}
			
			@Override
			public void onVideoComplete(TJPlacement placement) {
				FNCLog.write(TAG, "TJPlacementVideoListener onVideoComplete");
			}
		};
		
		 /***
			 * 외부에서 호출될  Ad Show Method
			 */
		 public void Show(){	
			 FNCLog.write(TAG, "Tapjoy Show()");
			 // Does nothing if no placement exists yet or its content is not ready, so calling
			 // Show before a successful load has no effect.
			 if(interstitialPlacement != null && interstitialPlacement.isContentReady()) {
				 interstitialPlacement.showContent();
				 mInterstitial.showAd(); //노출카운트 시작
			 }
		 }
		 	 
		
		 /**
		  * Lifecycle forwarding uses the module's current activity, not one passed by the caller.
		  */
		 public void onStart() {
			 Tapjoy.onActivityStart(mInterstitial.getCurrentActivity());
		 }
		
		 public void onStop() {
			 Tapjoy.onActivityStop(mInterstitial.getCurrentActivity());
		 }

}
