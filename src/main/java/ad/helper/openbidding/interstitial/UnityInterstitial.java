/*
 * Bridges the SDK interstitial to Unity by sending each listener event as a UnityPlayer message to
 * a fixed receiver object, with the zone id as payload. getInstance keeps one instance per zone in
 * the shared mInstanceMap, so repeated calls for a zone reuse the same object and its load state.
 * makeInterstitial calls setObject and then installs the forwarding listener on mInterstitial.
 * show runs on the UI thread of the context held by the base class.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.unity3d.player.UnityPlayer;

public class UnityInterstitial extends BaseInterstitial {
    private static String LOG_TAG = UnityInterstitial.class.getSimpleName();
    public static UnityInterstitial getInstance(String zoneid) {

        OBHLog.write(LOG_TAG, "UnityAdView getInstance : " + zoneid);

        // The cast relies on this zone's map entry having been created by this class.
        if (mInstanceMap.containsKey(zoneid)) {
            return (UnityInterstitial) mInstanceMap.get(zoneid);
        } else {
            UnityInterstitial bid = new UnityInterstitial(zoneid);
            mInstanceMap.put(zoneid, bid);
            return bid;
        }
    }

    public UnityInterstitial(String zoneid) {
        super(zoneid);
    }

    private void makeInterstitial() {
        OBHLog.write(LOG_TAG, "UnityInterstitial - makeInterstitial Start ");
        setObject();

        mListener = new InterstitialListener() {
            @Override
            public void onLoadAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoad", mZoneid);
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                int code = error.getErrorcode();
                String msg = error.getMsg();
                // For example, code 111 with message "x" gives "[code: 111][message: x]". It is
                // appended after the zone id and a '+' so the receiver can split the two.
                String errorMsg = "[code: " + code + "][message: " + msg + "]";
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoadFail", mZoneid + "+" + errorMsg);
            }

            @Override
            public void onShowAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialShow", mZoneid);
                // With auto reload on, a new load starts as soon as an ad is shown, so the next
                // show may find one ready.
                if (sAutoReload) load();
            }

            @Override
            public void onCloseAd() {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialClose", mZoneid);
            }
        };

        mInterstitial.setInterstitialListener(mListener);
    }

    @Override
    public void show() {
        // mContext must be an Activity for this cast. When no ad is loaded, the call starts a load
        // instead of showing.
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OBHLog.write(LOG_TAG, "runOnUiThread");
                if (isLoaded()) mInterstitial.show();
                else load();
            }
        });
    }
}
