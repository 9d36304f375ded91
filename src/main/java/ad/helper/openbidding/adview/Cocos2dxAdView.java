/*
 * Places a BaseAdView banner over an activity's content and reports load results through native
 * callbacks. getInstance caches one instance per zone id. makeAdView builds the module and routes
 * load and failure events to onLoadAdCb and onLoadFailAdCb. loadWithY and loadWithXY then work on
 * the UI thread: they remove any earlier wrapper, switch to a non-full banner, start loading, and
 * add mAdView at the bottom of a full-screen RelativeLayout with dp margins. mActivity must be set
 * through setActivity before makeAdView or any of the UI-thread methods.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewListener;

public class Cocos2dxAdView extends BaseAdView {
    private int mBottom;
    private int mLeft;
    private static String LOG_TAG = "Cocos2dxAdView";
    private RelativeLayout relativeLayout;

    public Cocos2dxAdView(String zoneid){
        super(zoneid);
    }

    /**
     * Returns the instance cached for the zone id, creating and storing one on the first call.
     */
    public  static Cocos2dxAdView getInstance(String zoneid){
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        if (mInstanceMap.containsKey(zoneid)) {
            return (Cocos2dxAdView) mInstanceMap.get(zoneid);
        } else {
            Cocos2dxAdView instance = new Cocos2dxAdView(zoneid);
            mInstanceMap.put(zoneid, instance);
            return instance;
        }
    }

    private void setLeft(int left){
        mLeft = left;
    }
    private void setBottom(int bottom){
        mBottom = bottom;
    }
    /**
     * Checks initialization first and reports error 100 both to mListener and to the native
     * callback. Then, on the UI thread, it replaces any earlier wrapper with a new one that holds
     * the banner centered horizontally at the bottom.
     */
    private void loadWithY(){
        OBHLog.write(LOG_TAG, " cocos2dx 배너 addView Y");
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if (null != mListener) {
                mListener.onLoadFailAd(error);
            }
            onLoadFailAdCb(error);
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeCocos2dxAdView();
                if(mAdView != null){
                    mAdView.setFullBanner(false);
                    mAdView.load();

                    relativeLayout = new RelativeLayout(mActivity.getApplicationContext());

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // The bottom margin is in dp scaled by density: mBottom 50 at density 2.0
                    // gives 100 px.
                    adParams.setMargins(0,0,0,(int)(mBottom * mActivity.getApplicationContext().getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(adParams);

                    relativeLayout.addView(mAdView);

                    // The wrapper fills the activity's content area on top of the existing views,
                    // so the banner sits near the bottom of the screen.
                    mActivity.addContentView(relativeLayout, layoutParams);
                }
            }
        });
    }
    /**
     * Works like loadWithY but without the initialization check, and aligns the banner left with
     * mLeft as a left margin: mLeft 10 at density 3.0 gives 30 px.
     */
    private void loadWithXY(){
        OBHLog.write(LOG_TAG, " cocos2dx 배너 addView XY");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeCocos2dxAdView();
                if(mAdView != null){
                    mAdView.setFullBanner(false);
                    mAdView.load();

                    relativeLayout = new RelativeLayout(mActivity.getApplicationContext());

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adParams.setMargins((int)(mLeft * mActivity.getApplicationContext().getResources().getDisplayMetrics().density),0,0,(int)(mBottom * mActivity.getApplicationContext().getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(adParams);

                    relativeLayout.addView(mAdView);

                    mActivity.addContentView(relativeLayout, layoutParams);
                }
            }
        });
    }

    /**
     * Unlike the base version, this posts the pause to mActivity's UI thread.
     */
    @Override
    public void onPause() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView onPause : "+mZoneid);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mAdView) {
                    mAdView.onPause();
                }
            }
        });
    }
    @Override
    public void onResume() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView onResume");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mAdView) {
                    mAdView.onResume();
                }
            }
        });
    }
    /**
     * Pausing first stops the module's timer, so no request follows the removal.
     */
    private void removeBanner(){
        OBHLog.write(LOG_TAG, "cocos2dx AdView Remove : "+mZoneid);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                    removeCocos2dxAdView();
                }
            }
        });
    }
    private void showBannerView() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Show : "+mZoneid);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView!=null){mAdView.setVisibility(View.VISIBLE);}
                if(relativeLayout != null){relativeLayout.setVisibility(View.VISIBLE);}
            }
        });
    }
    /**
     * GONE takes the banner out of layout, but the module's timer keeps requesting until onPause
     * or removeBanner runs.
     */
    private void hideBannerView(){
        OBHLog.write(LOG_TAG, "cocos2dx AdView Hide : "+mZoneid);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView!=null){mAdView.setVisibility(View.GONE);}
                if(relativeLayout != null){relativeLayout.setVisibility(View.GONE);}
            }
        });
    }
    /**
     * Detaches mAdView from its wrapper and the wrapper from the content, each only if it has a
     * parent. Every shown caller runs it inside runOnUiThread.
     */
    private void removeCocos2dxAdView() {
        if((mAdView != null) && (mAdView.getParent() != null)){
            OBHLog.write(LOG_TAG,"cocos2dx banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }

        if((relativeLayout != null) && (relativeLayout.getParent() != null)){
            OBHLog.write(LOG_TAG,"cocos2dx banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    /**
     * Builds the module through setObject and installs a listener directly on it, bypassing
     * setListener, so loads and failures reach the native callbacks while clicks do nothing.
     */
    private void makeAdView() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeAdView");
        setObject();

        AdViewListener listener = new AdViewListener() {
            @Override
            public void onLoadAd() {
                String msg = "onLoadAd";
                Log.e("bidmad", msg);
                onLoadAdCb();
            }
            @Override
            public void onLoadFailAd(BMAdError errorCode) {
                String msg = "onLoadFailAd";
                Log.e("bidmad", msg);
                onLoadFailAdCb(errorCode);
            }

            @Override
            public void onClickAd() {
            }

        };
        this.mAdView.setAdViewListener(listener);
    }
    /**
     * Native methods, bound at run time through JNI.
     */
    private native void onLoadAdCb();
    private native void onLoadFailAdCb(BMAdError errorCode);
    private native void onClickAdCb();

}
