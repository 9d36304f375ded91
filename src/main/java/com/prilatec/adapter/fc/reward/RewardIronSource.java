/*
 * Connects a reward module to IronSource's manually loaded rewarded video, with at most one
 * request loading and one ad loaded or showing at a time. Requests are kept in a static map keyed
 * by the module's hash code, and two static keys track their state: prepareHashCode for the
 * request now loading and usingHashCode for the ad that is loaded or showing. loadReward registers
 * a request, sets up the SDK and starts a load. The listener callbacks then move that key from
 * prepare to using when the ad is ready, or clear it on failure, show failure or close. Show only
 * has an effect after onRewardedVideoAdReady has filled usingHashCode.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardIronSource {
	private String TAG = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
	/**
	 * Shared by every instance, so the two keys and this map describe the whole process, not one
	 * adapter object.
	 */
	private static HashMap<String, IronSourceData> mappingReward = new HashMap<String, RewardIronSource.IronSourceData>();
	private static String usingHashCode;
	private static String prepareHashCode;
	/**
	 * Holds the last three screen orientations seen by checkConfiguration, as "L" or "P".
	 */
	static ArrayList<String> rotationList = new ArrayList<String>();

	public String loadReward(RewardModule reward, AdEntry adEntry, ARPMEntry mLabelEntry) {
		checkConfiguration();

		String nHashCode = String.valueOf(reward.hashCode());
		// Refuses the request if another one is still loading, or if this same module already
		// holds the loaded ad.
		if(prepareHashCode != null || nHashCode.equals(usingHashCode)){
			new BMAdError(300).printMsg(TAG, "already prepared ad failed");
			reward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
			return TAG;
		}

		prepareHashCode = nHashCode;
		// APP_ID comes from the entry's adcode and ZONE_ID from its pubid, given in that order to
		// the constructor.
		mappingReward.put(nHashCode, new IronSourceData(reward, adEntry, mLabelEntry, reward.getCurrentActivity(), adEntry.getAdcode(), adEntry.getPubid(), false));

		IronSourceData tempData = mappingReward.get(prepareHashCode);

		try {
			// A still-loaded ad from another module blocks a new load, and so does an empty pubid;
			// a null pubid throws here and is handled by the catch below.
			if (usingHashCode != null || tempData.getZONE_ID().equals("") ) {
				new BMAdError(300).printMsg(TAG, "already Loaded");
				tempData.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), tempData.getAdEntry());
				mappingReward.remove(prepareHashCode);
				prepareHashCode = null;
			} else {
				String mUserId = IronSource.getAdvertiserId(tempData.getmActivity());
				// The manual listener is registered before init so that the ready and failure
				// callbacks for the load below reach manualRewardListener.
				SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
				IronSource.setUserId(mUserId);
				IronSource.setManualLoadRewardedVideo(manualRewardListener);

				GDPRSettings gdprSettings = new GDPRSettings(tempData.getmReward().getContext());
				gdprSettings.setIronSourceAds();

				if (tempData.getAdOpt().isChildDirected()) {
					IronSource.setMetaData("is_child_directed", "true");
				} else {
					IronSource.setMetaData("is_child_directed", "false");
				}

				IronSource.init(tempData.getmActivity(), tempData.getAPP_ID(), () -> FCLog.write(TAG, "init reward video type success"));
				// Returns before the result is known; the outcome arrives later through
				// onRewardedVideoAdReady or onRewardedVideoAdLoadFailed.
				IronSource.loadRewardedVideo();
			}
		}catch (Exception e) {
			new BMAdError(301).printMsg(TAG, e.getMessage());
			tempData.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), tempData.getAdEntry());
			// Undoes the registration so that a stale prepareHashCode does not make every later
			// loadReward fail at the first check.
			mappingReward.remove(prepareHashCode);
			prepareHashCode = null;
		}

		return TAG;
	}

	public void Show() {
		FCLog.write(TAG, "IronSource Show() hashCode : " + usingHashCode);

		// Without a ready ad this does nothing and sends no callback to the module.
		if (usingHashCode != null && IronSource.isRewardedVideoAvailable()) {
			IronSourceData showData = mappingReward.get(usingHashCode);
			RewardModule reward = showData.getmReward();
			IronSource.showRewardedVideo(showData.getZONE_ID());
			reward.showAd(showData.getAdEntry());
		}	
	}

	public void onResume() {
		if (mappingReward != null) {
			// Covers every mapped entry, both the one loading and the one loaded, so each stored
			// activity receives the lifecycle call.
			for (String key : mappingReward.keySet()) {
				IronSource.onResume(mappingReward.get(key).getmActivity());	
			}
		}	
	}

	public void onPause() {
		if (mappingReward != null) {
			for (String key : mappingReward.keySet()) {
				IronSource.onPause(mappingReward.get(key).getmActivity());
			}	
		}
	}

	/**
	 * Callbacks carry no request id, so each one finds its module through whichever static key
	 * fits its stage: prepareHashCode for load results and usingHashCode for display events.
	 */
	private RewardedVideoManualListener manualRewardListener = new RewardedVideoManualListener() {
		@Override
		public void onRewardedVideoAdClicked(Placement p) {
			FCLog.write(TAG, "IronSource onRewardedVideoAdClicked placement : " + p + " / hashCode : " + usingHashCode);
			IronSourceData data = mappingReward.get(usingHashCode);
			RewardModule reward = data.getmReward();
			reward.loadClicked(data.getAdEntry());
		}

		@Override
		public void onRewardedVideoAdClosed() {
			FCLog.write(TAG, "IronSource onRewardedVideoAdClosed hashCode : " + usingHashCode);
			IronSourceData data = mappingReward.get(usingHashCode);
			RewardModule reward = data.getmReward();

			// isComplete is set only in onRewardedVideoAdRewarded, so a close without a reward
			// counts as a skip before the close is reported.
			if (!data.getComplete()) {
				reward.loadSkipped(data.getAdEntry());
			}

			reward.loadClosed(data.getAdEntry());
			// Frees the display slot, which lets the next loadReward pass the usingHashCode check.
			mappingReward.remove(usingHashCode);
			usingHashCode = null;
		}

		@Override
		public void onRewardedVideoAdEnded() {
			FCLog.write(TAG, "IronSource onRewardedVideoAdEnded");
		}

		@Override
		public void onRewardedVideoAdLoadFailed(IronSourceError ironSourceError) {
			FCLog.write(TAG, "IronSource onRewardedVideoAdLoadFailed ironSourceError : " + ironSourceError.getErrorCode() + "/ m : " + ironSourceError.getErrorMessage());
			IronSourceData data = mappingReward.get(prepareHashCode);
			RewardModule reward = data.getmReward();
			new BMAdError(301).printMsg(TAG, ironSourceError.getErrorMessage());

			if (ironSourceError.getErrorCode() == 1058) { // no fill
				reward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), data.getAdEntry());
			} else {
				reward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
			}

			// Clears the loading slot so the next loadReward is accepted.
			mappingReward.remove(prepareHashCode);
			prepareHashCode = null;
		}

		@Override
		public void onRewardedVideoAdOpened() {
			FCLog.write(TAG, "IronSource onRewardedVideoAdOpened hashCode : " + usingHashCode);
			IronSourceData data = mappingReward.get(usingHashCode);
			RewardModule reward = data.getmReward();
		}

		@Override
		public void onRewardedVideoAdReady() {
			FCLog.write(TAG, "IronSource onRewardedVideoAdReady");

			// If the SDK reports no available video, the request stays in the loading slot and the
			// module gets no callback.
			if (IronSource.isRewardedVideoAvailable()) {
				// Moves the request from loading to loaded, which lets Show find it.
				usingHashCode = prepareHashCode;
				prepareHashCode = null;
				IronSourceData data = mappingReward.get(usingHashCode);

				RewardModule reward = data.getmReward();
				reward.nSuccesCode = TAG;
				FCLog.write(TAG , "onRewardedVideoAdReady loadAd : " + data.getAdEntry() + " / BaseReward hashCode : " + reward.hashCode());
				reward.loadAd(data.getAdEntry());
			}

		}

		@Override
		public void onRewardedVideoAdRewarded(Placement p) {
			FCLog.write(TAG, "IronSource onRewardedVideoAdRewarded hashCode : " + usingHashCode);
			IronSourceData data = mappingReward.get(usingHashCode);
			RewardModule reward = data.getmReward();
			data.setComplete(true);
			reward.loadCompleted(data.getAdEntry());
		}

		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
			FCLog.write(TAG, "IronSource onRewardedVideoAdShowFailed ironSourceError : " + ironSourceError.getErrorMessage() + " / hashCode : " + usingHashCode);
			IronSourceData data = mappingReward.get(usingHashCode);
			RewardModule reward = data.getmReward();
			new BMAdError(301).printMsg(TAG, ironSourceError.getErrorMessage());

			if (ironSourceError.getErrorCode() == 1058) { // no fill
				reward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), data.getAdEntry());
			} else {
				reward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
			}

			// Frees the display slot, so another ad must be loaded before Show can work again.
			mappingReward.remove(usingHashCode);
			usingHashCode = null;
		}

		@Override
		public void onRewardedVideoAdStarted() {
			FCLog.write(TAG, "IronSource onRewardedVideoAdStarted");
		}

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) {
			FCLog.write(TAG, "IronSource onRewardedVideoAvailabilityChanged : " + available);
		}

	};

		// check config Rotation
	private void checkConfiguration() 
	{
		Configuration config = Resources.getSystem().getConfiguration();
		
		String orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "L" : "P";		
		// The list is capped at three entries, the newest last; each loadReward adds one entry.
		rotationList.add(orientation);

		if(rotationList.size() > 3) {
			rotationList.remove(0);
		}

		int countL = 0;
		for(String rotation : rotationList)
		{
			if(rotation.equals("L"))
			{
				countL++;
			}
		}

		// Clears both slots when the recent orientations are mixed. For example, [P, L, P] gives
		// countL 1, and 0 < 1 < 3 clears them; [L, L, L] gives 3, which is not below 3, so nothing
		// is cleared.
		if (countL < rotationList.size() && countL > 0) {
			mappingReward.remove(prepareHashCode);
			mappingReward.remove(usingHashCode);
			prepareHashCode = null;
			usingHashCode = null;
		}
	}

	/**
	 * One request's data; the inner class is non-static but is stored in a static map.
	 */
	private class IronSourceData {
		private RewardModule mReward = null;
		private AdEntry adEntry = null;
		private AdOption adOpt = null;
		private ARPMEntry mLabelEntry;
		private Activity mActivity;
		private String APP_ID = null;
		private String ZONE_ID = null;
		/**
		 * Set to true by the rewarded callback and read at close to tell a finished view from a
		 * skipped one.
		 */
		private boolean isComplete = false;

		public IronSourceData(RewardModule module, AdEntry adEntry, ARPMEntry mLabelEntry, Activity activity
				, String APP_ID, String ZONE_ID, boolean isComplete) {
			this.mReward = module;
			this.adEntry = adEntry;
			// Takes the AdOption singleton when the request is created; loadReward reads its
			// child-directed flag from here.
			this.adOpt = AdOption.getInstance();
			this.mLabelEntry = mLabelEntry;
			this.mActivity = activity;
			this.APP_ID = APP_ID;
			this.ZONE_ID = ZONE_ID;
			this.isComplete = isComplete;
		}

		public RewardModule getmReward() {
			return mReward;
		}

		public AdEntry getAdEntry() {
			return adEntry;
		}

		public AdOption getAdOpt() {
			return adOpt;
		}

		public ARPMEntry getmLabelEntry() {
			return mLabelEntry;
		}

		public Activity getmActivity() {
			return mActivity;
		}

		public String getAPP_ID() {
			return APP_ID;
		}

		public String getZONE_ID() {
			return ZONE_ID;
		}

		public boolean getComplete() {
			return isComplete;
		}

		public void setComplete(boolean c) {
			this.isComplete = c;
		}
	}
}
