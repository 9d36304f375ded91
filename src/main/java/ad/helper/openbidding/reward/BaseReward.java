/*
 * Manages one rewarded video module for a zone. Instances share preloaded modules and an
 * auto-reload switch. setObject() takes a module preloaded for the zone or builds a new one,
 * setListener() wraps the app's listener onto it, and load() and show() drive it. load() first
 * checks SDK initialization. When the ad options report a changed user, it rebuilds the module and
 * reattaches the stored listener. While the static auto-reload flag is on, each shown ad starts
 * the next load.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.preload.AdPrecedency;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.reward.RewardListener;

import java.util.HashMap;
import java.util.Map;

public class BaseReward {
    protected Activity mActivity;
    protected Context mContext;
    protected String mZoneid;
    protected RewardModule mReward;
    protected RewardListener mListener;
    /**
     * Static, so one setting covers every reward instance, including those already created.
     */
    protected static boolean sAutoReload = true;
    /**
     * Static map keyed by zone, which subclasses use to hand back one instance per zone.
     */
    protected static Map<String, BaseReward> mInstanceMap = new HashMap<String, BaseReward>();

    public static void setAutoReload(boolean autoReload) {
        sAutoReload = autoReload;
    }

    protected BaseReward(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * Leaves the activity and context null until setActivity() and setContext(); setObject()
     * passes the activity straight to RewardModule.
     */
    protected BaseReward(String zoneid) {
        mZoneid = zoneid;
    }

    protected BaseReward(Activity activity, String zoneid) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mZoneid = zoneid;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    protected void setBaseReward(RewardModule reward) {
        this.mReward = reward;
    }

    protected RewardModule getBaseReward() {
        return mReward;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public boolean isLoaded() {
        if (mReward != null) {
            return mReward.isLoaded();
        } else {
            return false;
        }
    }

    public void load() {
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if(mListener != null) {
                mListener.onLoadFailAd(error);
            }
            return;
        }
        // A changed user gets a new module, and that module has no listener until setListener()
        // reattaches the stored one.
        if (AdOption.getInstance().isChangedUser()) {
            setObject();
            if (mListener != null) {
                setListener(mListener);
            }
        }
        if (mReward != null) {
            mReward.load();
        }
    }

    public void setListener(final RewardListener listener) {
        mListener = listener;
        // With no module yet, the listener is only stored; load() reattaches it after a rebuild,
        // but setObject() on its own does not.
        if (mReward != null) {
            mReward.setRewardListener(new RewardListener() {
                @Override
                public void onClickAd() {
                    listener.onClickAd();
                }

                @Override
                public void onCloseAd() {
                    listener.onCloseAd();
                }

                @Override
                public void onCompleteAd() {
                    listener.onCompleteAd();
                }

                @Override
                public void onLoadAd() {
                    listener.onLoadAd();
                }

                @Override
                public void onLoadFailAd(BMAdError adError) {
                    listener.onLoadFailAd(adError);
                }

                @Override
                public void onShowAd() {
                    listener.onShowAd();
                    // load() is overridable, so a subclass's own load() performs the reload.
                    if (sAutoReload) load();
                }

                @Override
                public void onSkipAd() {
                    listener.onSkipAd();
                }
            });
        }
    }

    protected void setObject() {
        // A preloaded module is used only once: it is removed from the shared map so that no other
        // instance gets the same one.
        if(AdPrecedency.preloadedReward.get(mZoneid) != null) {
            mReward = AdPrecedency.preloadedReward.get(mZoneid);
            AdPrecedency.preloadedReward.remove(mZoneid);
        } else {
            mReward = new RewardModule(mActivity);
            mReward.setAdInfo(mZoneid);
            mReward.setObhVersion(Constant.getSDKVersion());
        }
    }

    public void show() {
        if (mReward != null) {
            // An ad that is not loaded only starts a load here, so the caller has to call show()
            // again after onLoadAd.
            if (isLoaded())
                mReward.show();
            else
                load();
        }
    }

}
