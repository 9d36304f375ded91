/*
 * Common base for the platform interstitial wrappers; it holds one InterstitialModule per zone and
 * forwards load, show and listener calls to it. setObject adopts the module AdPrecedency preloaded
 * for the zone id or creates a new one, and it must run before load, show or setListener can reach
 * a module. load checks BaseAuthTask's init status first and reports error 100 to the listener
 * when initialization has not finished. The static instance map and auto-reload flag are shared by
 * every subclass.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.preload.AdPrecedency;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.interstitial.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class BaseInterstitial {

    /**
     * Zone id to wrapper, filled by subclass getInstance methods and shared across all subclasses.
     */
    protected static Map<String, BaseInterstitial> mInstanceMap = new HashMap<>();
    /**
     * Static, so one setAutoReload call changes the behavior of every zone and every wrapper type.
     */
    protected static boolean sAutoReload = true;

    protected Activity mActivity;
    protected Context mContext;
    protected InterstitialModule mInterstitial;
    protected InterstitialListener mListener;
    protected String mZoneid;

    public static void setAutoReload(boolean autoReload) {
        sAutoReload = autoReload;
    }

    protected BaseInterstitial(String zoneid) {
        mZoneid = zoneid;
    }

    protected BaseInterstitial(Activity activity, String zoneid) {
        mActivity = activity;
        mZoneid = zoneid;
        // Keeps the application context rather than the activity, so mContext outlives the
        // activity.
        mContext = activity.getApplicationContext();
    }

    protected BaseInterstitial(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public boolean isLoaded() {
        return (mInterstitial != null) ? mInterstitial.isLoaded() : false;
    }

    /**
     * Before initialization, the listener (if set) gets error 100 and the module is not touched;
     * with no module yet, the call does nothing.
     */
    public void load() {
        if (!BaseAuthTask.getInitStatus()) {
            if (mListener != null) {
                mListener.onLoadFailAd(new BMAdError(100).printMsg());
            }
            return;
        }
        if (mInterstitial != null) mInterstitial.load();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setListener(InterstitialListener ext_listener) {
        mListener = ext_listener;

        // Only wraps when a module exists. Called before setObject, it stores the listener but
        // attaches nothing, and it must be called again afterwards.
        if (mInterstitial != null) {
            mInterstitial.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onLoadAd() {
                    ext_listener.onLoadAd();
                }

                @Override
                public void onLoadFailAd(BMAdError bmAdError) {
                    ext_listener.onLoadFailAd(bmAdError);
                }

                @Override
                public void onShowAd() {
                    ext_listener.onShowAd();
                    // With auto reload on, the next ad is requested as soon as this one is shown.
                    if(sAutoReload) load();
                }

                @Override
                public void onCloseAd() {
                    ext_listener.onCloseAd();
                }
            });
        }
    }

    protected void setObject() {
        // The entry is removed so that a preloaded module goes to only one wrapper; a later
        // setObject for the same zone builds a fresh module with this wrapper's activity.
        if (AdPrecedency.preloadedInterstitial.containsKey(mZoneid)) {
            mInterstitial = AdPrecedency.preloadedInterstitial.get(mZoneid);
            AdPrecedency.preloadedInterstitial.remove(mZoneid);
        } else {
            mInterstitial = new InterstitialModule(mActivity);
            mInterstitial.setAdInfo(mZoneid);
            mInterstitial.setObhVersion(Constant.getSDKVersion());
        }
    }

    /**
     * If the ad is not loaded, show only starts a load, so the caller has to call show again after
     * onLoadAd.
     */
    public void show() {
        if (mInterstitial != null) {
            if (isLoaded()) {
                mInterstitial.show();
            } else {
                load();
            }
        }
    }
}
