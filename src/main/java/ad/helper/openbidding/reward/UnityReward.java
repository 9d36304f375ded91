/*
 * Makes the rewarded ad available to a Unity app. Instances are cached per zone ID in the
 * inherited static mInstanceMap. Each reward event except a click is sent to the Unity object
 * BidmadManager through UnitySendMessage, with the zone ID as payload. show() runs on the UI
 * thread and starts a load instead when no ad is ready.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.reward.RewardListener;
import com.unity3d.player.UnityPlayer;

public class UnityReward extends BaseReward{
	private static String LOG_TAG = "UnityReward";

	/**
	 * Calls with the same zone ID return the same cached instance. The cast requires that the
	 * entry stored under that ID was created by this class.
	 */
	public static UnityReward getInstance(String zoneId) {
		OBHLog.write(LOG_TAG, "UnityAdView getInstance");
		if(mInstanceMap.containsKey(zoneId)) {
			return (UnityReward)mInstanceMap.get(zoneId);
		} else {
			UnityReward instance = new UnityReward(zoneId);
			mInstanceMap.put(zoneId, instance);
			return instance;
		}
	}

	public UnityReward(String zoneId) {
		super(zoneId);
	}

	private void makeReward() {
		OBHLog.write(LOG_TAG, "UnityReward - makeReward Start ");
		setObject();

		RewardListener listener = new RewardListener() {
			@Override
			public void onClickAd() {}
			@Override
			public void onCloseAd() {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClose", mZoneid);
			}
			@Override
			public void onCompleteAd() {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardComplete", mZoneid);
			}
			@Override
			public void onLoadAd() {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoad", mZoneid);
			}
			@Override
			public void onLoadFailAd(BMAdError bmAdError) {
				// A load failure sends one string: the zone ID, a plus sign, then the bracketed
				// code and message. For example, zone Z with code 111 gives Z+[code: 111][message:
				// ...].
				String err = "[code: " + bmAdError.getErrorcode() + "]"
						+ "[message: " + bmAdError.getMsg() + "]";
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoadFail", mZoneid + "+" + err);
			}
			@Override
			public void onShowAd() {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShow", mZoneid);
				// With auto-reload on, a new load starts right after each show so the next ad is
				// ready.
				if(sAutoReload) load();
			}
			@Override
			public void onSkipAd() {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardSkip", mZoneid);
			}
		};
		mListener = listener;
		mReward.setRewardListener(listener);
	}

	@Override
	public void show() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OBHLog.write(LOG_TAG, "runOnUiThread");
				if(isLoaded())mReward.show();
				else load();
			}
		});
	}
}
