/*
 * Gives Cocos2d-x code rewarded ads, keeping one instance per zone and passing ad events to native
 * callbacks through JNI. getInstance() returns the cached object for a zone or creates one.
 * makeReward() builds the module and installs a listener that logs each event and calls the
 * matching native method. load() and show() make their module calls on the activity's UI thread,
 * so setActivity() must have been called first.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.util.Log;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.reward.RewardListener;

public class Cocos2dxReward extends BaseReward {
    private static String LOG_TAG = "Cocos2dxReward";

    /**
     * Built with a zone only, so the activity and context stay null.
     */
    public Cocos2dxReward(String zoneId) {
        super(zoneId);
    }

    public static Cocos2dxReward getInstance(String zoneId) {
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        // The first call for a zone creates and stores the instance; later calls return that same
        // object.
        if (BaseReward.mInstanceMap.containsKey(zoneId)) {
            return (Cocos2dxReward) mInstanceMap.get(zoneId);
        } else {
            Cocos2dxReward cocos2dxReward = new Cocos2dxReward(zoneId);
            mInstanceMap.put(zoneId, cocos2dxReward);
            return cocos2dxReward;
        }
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeReward");
        setObject();
        OBHLog.write(LOG_TAG, "rewardListener");
        RewardListener rewardListener = new RewardListener() {
            // Clicks are only logged; no native callback is declared for them.
            @Override
            public void onClickAd() {
                Log.e("bidmad", "onClickAd");
            }

            @Override
            public void onCloseAd() {
                Log.e("bidmad", "onCloseAd");
                onCloseAdCb();
            }

            @Override
            public void onCompleteAd() {
                Log.e("bidmad", "onCompleteAd");
                onCompleteAdCb();
            }

            @Override
            public void onLoadAd() {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb();
            }

            @Override
            public void onLoadFailAd(BMAdError adError) {
                Log.e("bidmad", "onFailedAd");
                onLoadFailAdCb(adError);
            }

            @Override
            public void onShowAd() {
                Log.e("bidmad", "onShowAd");
                onShowAdCb();
                // While auto reload is on, this reloads through this class's load(), which uses
                // the UI thread.
                if (sAutoReload) load();
            }

            @Override
            public void onSkipAd() {
                Log.e("bidmad", "onSkippedAd");
                onSkipAdCb();
            }
        };
        OBHLog.write(LOG_TAG, "set rewardListener");
        // Stored so that load() can report an initialization failure through the same callbacks.
        mListener = rewardListener;
        mReward.setRewardListener(rewardListener);
    }

    private void setAdInfo(String zoneId) {
        OBHLog.write(LOG_TAG, "cocos2dx call setAdInfo");
        mReward.setAdInfo(zoneId);
    }

    @Override
    public void load() {
        OBHLog.write(LOG_TAG, "cocos2dx call load");
        OBHLog.write(LOG_TAG, "mReward null check : " + (mReward == null));
        // Unlike BaseReward.load(), this checks only initialization and does not rebuild the
        // module for a changed user.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if(mListener != null) {
                mListener.onLoadFailAd(error);
            }
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mReward has to exist by now, so makeReward() must already have run.
                mReward.load();
            }
        });
    }

    @Override
    public void show() {
        OBHLog.write(LOG_TAG, "cocos2dx call show");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded() is false when there is no module, so show() then falls back to
                // load().
                if (isLoaded()) {
                    mReward.show();
                } else {
                    load();
                }
            }
        });
    }

    /**
     * The bodies of these methods are supplied by native code through JNI.
     */
    private native void onCloseAdCb();

    private native void onCompleteAdCb();

    private native void onLoadAdCb();

    private native void onLoadFailAdCb(BMAdError adError);

    private native void onShowAdCb();

    private native void onSkipAdCb();
}
