/*
 * Makes the rewarded ad available to a native game layer. Instances are cached per ID in the
 * inherited static mInstanceMap. Each reward event except a click is passed to a native method
 * together with that ID, so the native side can tell instances apart. show() runs on the UI thread
 * and starts a load instead when no ad is ready.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.reward.RewardListener;

public class UnrealReward extends BaseReward{
    private static String LOG_TAG = "UnrealReward";
    /**
     * Keeps the ID that is also given to the base class. Every native callback receives it as its
     * argument.
     */
    private String mUnrealId;

    public UnrealReward(String unrealId) {
        super((unrealId));
        mUnrealId = unrealId;
    }

    /**
     * Returns the cached instance for a known ID, or creates and registers a new one. The map is
     * shared with the other BaseReward subclasses, so the cast needs the ID to have been
     * registered by this class.
     */
    public static UnrealReward getInstance(String unrealId) {
        OBHLog.write(LOG_TAG, "UnrealReward getInstance");
        if (mInstanceMap.containsKey(unrealId)) {
            return (UnrealReward)mInstanceMap.get(unrealId);
        } else {
            UnrealReward instance = new UnrealReward(unrealId);
            mInstanceMap.put(unrealId, instance);
            return instance;
        }
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "UnrealReward - makeReward Start ");
        setObject();

        RewardListener listener = new RewardListener() {
            @Override
            public void onLoadAd() {
                onLoadAdCb(mUnrealId);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                onLoadFailAdCb(bmAdError, mUnrealId);
            }

            @Override
            public void onShowAd() {
                onShowAdCb(mUnrealId);
            }

            @Override
            public void onCloseAd() {
                onCloseAdCb(mUnrealId);
            }

            @Override
            public void onSkipAd() {
                onSkippedAdCb(mUnrealId);
            }

            @Override
            public void onCompleteAd() {
                onCompleteAdCb(mUnrealId);
            }

            @Override
            public void onClickAd() {}
        };
        mListener = listener;
        mReward.setRewardListener(listener);
    }

    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is ready, this starts a load rather than a show. The native side must
                // call show() again after onLoadAdCb.
                if(isLoaded())mReward.show();
                else load();
            }
        });
    }

    /**
     * These methods are declared native. They must be bound through JNI before any listener event
     * fires, otherwise the call throws UnsatisfiedLinkError.
     */
    private native void onCloseAdCb(String unrealId);
    private native void onCompleteAdCb(String unrealId);
    private native void onLoadAdCb(String unrealId);
    private native void onLoadFailAdCb(BMAdError bmError, String unrealId);
    private native void onShowAdCb(String unrealId);
    private native void onSkippedAdCb(String unrealId);
}
