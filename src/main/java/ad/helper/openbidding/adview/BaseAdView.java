/*
 * A thin holder for one AdViewModule, built by setObject from mActivity and mZoneid, that forwards
 * interval, load, once-load and pause/resume calls to it. Each forward does nothing while mAdView
 * is null. load also checks BaseAuthTask initialization first, and setListener wraps the caller's
 * listener onto the module. mInstanceMap is a static map keyed by zone id that subclasses use to
 * cache instances.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewListener;

import java.util.HashMap;
import java.util.Map;

public class BaseAdView {

    protected AdViewModule mAdView;
    protected AdViewListener mListener;
    protected String mZoneid;
    protected Activity mActivity;
    protected Context mContext;

    /**
     * Static, so one map is shared by every subclass.
     */
    protected static Map<String, BaseAdView> mInstanceMap = new HashMap<String, BaseAdView>();

    protected BaseAdView(Activity activity) {
        mActivity = activity;
    }

    protected BaseAdView(String zoneid) {
        mZoneid = zoneid;
    }

    protected BaseAdView(Context context, String zoneid) {
        mContext = context;
        mZoneid = zoneid;
    }

    protected BaseAdView(Activity activity, String zoneid) {
        mActivity = activity;
        mZoneid = zoneid;
    }

    public void setInterval(int interval) {
        if (null != mAdView) {
            mAdView.setInterval(interval);
        }
    }

    /**
     * Unlike onceload, this refuses to load before BaseAuthTask reports initialization and sends
     * error 100 to mListener instead.
     */
    public void load() {
        if (BaseAuthTask.getInitStatus()) {
            if (null != mAdView) {
                mAdView.load();
            }
        } else {
            BMAdError error = new BMAdError(100).printMsg();
            if (null != mListener) {
                mListener.onLoadFailAd(error);
            }
        }
    }

    public void onceload() {
        if (null != mAdView) {
            mAdView.onceLoad();
        }
    }

    public void onPause() {
        if (null != mAdView) {
            mAdView.onPause();
        }
    }

    public void onResume() {
        if (null != mAdView) {
            mAdView.onResume();
        }
    }

    public View getView() {
        return mAdView;
    }

    public void setContext(Context context){
        mContext = context;
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * Needs mActivity to be set, because the AdViewModule(Activity) constructor reads its
     * application context; instances made with only a zone id need setActivity first.
     */
    protected void setObject() {
        mAdView = new AdViewModule(mActivity);
        mAdView.setAdInfo(mZoneid);
        mAdView.setObhVersion(Constant.getSDKVersion());
    }

    /**
     * The wrapper is installed only when mAdView exists, so a call made before setObject stores
     * mListener but module events never reach it.
     */
    public void setListener(final AdViewListener listener) {
        mListener = listener;
        if (mAdView != null) {
            mAdView.setAdViewListener(new AdViewListener() {
                @Override
                public void onLoadAd() {
                    listener.onLoadAd();
                }

                @Override
                public void onLoadFailAd(BMAdError errorCode) {
                    listener.onLoadFailAd(errorCode);
                }

                @Override
                public void onClickAd() {
                    listener.onClickAd();
                }
            });

        }
    }
}
