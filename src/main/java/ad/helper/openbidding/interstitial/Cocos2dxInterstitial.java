/*
 * Cocos2d-x bridge: getInstance returns one wrapper per zone id, makeInterstitial sets up the
 * module, and every ad event goes to a native callback along with the zone id. load and show are
 * posted to mActivity's UI thread. This constructor sets no activity, so setActivity has to be
 * called before load or show.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.util.Log;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class Cocos2dxInterstitial extends BaseInterstitial {

    private static String LOG_TAG = "Cocos2dxInterstitial";

    public Cocos2dxInterstitial(String zoneid){
        super(zoneid);
    }

    /**
     * Repeated calls with the same zone id return the same cached object; the first call creates
     * it and stores it in the map shared with the other wrappers.
     */
    public static Cocos2dxInterstitial getInstance(String zoneid){
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        Cocos2dxInterstitial instance = null;

        if (mInstanceMap.containsKey(zoneid)){
            instance = (Cocos2dxInterstitial)mInstanceMap.get(zoneid);
        } else {
            instance = new Cocos2dxInterstitial(zoneid);
            mInstanceMap.put(zoneid, instance);
        }

        return instance;
    }

    public void load(){
        OBHLog.write(LOG_TAG, "cocos2dx call load");
        OBHLog.write(LOG_TAG, "mInterstitial null check : " + (mInterstitial == null));
        // Same init check as the base load, but the posted task calls mInterstitial directly, so
        // makeInterstitial must have run first.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if (mListener != null) {
                mListener.onLoadFailAd(error);
            }
            return;
        }

        // The module load is run on the activity's UI thread, not on the thread that called load.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial.load();
            }
        });

    }

    public void show(){
        OBHLog.write(LOG_TAG, "cocos2dx call show");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is the base version, which returns false without a module, so a show
                // before makeInterstitial falls through to load.
                if(isLoaded()){
                    mInterstitial.show();
                } else{
                    load();
                }
            }
        });
    }

    private void makeInterstitial(){
        OBHLog.write(LOG_TAG, "cocos2dx call makeInterstitial");
        setObject();

        OBHLog.write(LOG_TAG, "InterstitialListener");
        // Each event is passed to native code with this wrapper's zone id, so one native handler
        // can tell the zones apart; onShowAd also reloads when auto reload is on.
        mListener = new InterstitialListener() {
            @Override
            public void onShowAd() {
                Log.e("bidmad", "onShowAd");
                onShowAdCb(mZoneid);
                if (sAutoReload) load();
            }

            @Override
            public void onLoadAd() {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb(mZoneid);
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                Log.e("bidmad", "onFailedAd");
                onLoadFailAdCb(mZoneid);
            }

            @Override
            public void onCloseAd() {
                Log.e("bidmad", "onCloseAd");
                onCloseAdCb(mZoneid);
            }
        };
        // Attached directly rather than through setListener, so no extra forwarding wrapper sits
        // in between.
        mInterstitial.setInterstitialListener(mListener);
    }

    private void setAdInfo(String zoneid){
        OBHLog.write(LOG_TAG, "cocos2dx call setAdInfo");
        mInterstitial.setAdInfo(zoneid);
    }

    /**
     * Native callbacks implemented on the C++ side, one for each ad event; the Java side calls
     * them with the zone id.
     */
    private native void onShowAdCb(String zoneid);
    private native void onCloseAdCb(String zoneid);
    private native void onLoadAdCb(String zoneid);
    private native void onLoadFailAdCb(String zoneid);
}
