/*
 * Bridges the SDK interstitial to Unreal through four native callbacks, each passed the zone id
 * and the stored Unreal id. As in the Unity bridge, getInstance caches one instance per zone in
 * mInstanceMap. makeInterstitial calls setObject and then installs the forwarding listener on
 * mInterstitial. show runs on the activity's UI thread, showing mInterstitial when it is loaded
 * and otherwise starting a load.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class UnrealInterstitial extends BaseInterstitial {

    private static String LOG_TAG = UnrealInterstitial.class.getSimpleName();
    private String mUnrealId;

    public static UnrealInterstitial getInstance(String zoneid) {

        OBHLog.write(LOG_TAG, "UnrealInterstitial getInstance");

        // The cast relies on this zone's map entry having been created by this class.
        if (mInstanceMap.containsKey(zoneid)) {
            return (UnrealInterstitial) mInstanceMap.get(zoneid);
        } else {
            UnrealInterstitial bid = new UnrealInterstitial(zoneid);
            mInstanceMap.put(zoneid, bid);
            return bid;
        }
    }

    public UnrealInterstitial(String zoneid) {
        super(zoneid);
        // mUnrealId is set from the same zone id, so both callback arguments carry the same
        // string.
        mUnrealId = zoneid;
    }

    private void makeInterstitial() {
        OBHLog.write(LOG_TAG, "UnrealInterstitial - makeInterstitial Start ");
        setObject();

        mListener = new InterstitialListener() {
            @Override
            public void onLoadAd() {
                onLoadAdCb(mZoneid, mUnrealId);
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                // The error object is dropped; only the two ids reach native code.
                onLoadFailAdCb(mZoneid, mUnrealId);
            }

            @Override
            public void onShowAd() {
                onShowAdCb(mZoneid, mUnrealId);
            }

            @Override
            public void onCloseAd() {
                onCloseAdCb(mZoneid, mUnrealId);
            }
        };

        mInterstitial.setInterstitialListener(mListener);
    }

    @Override
    public boolean isLoaded() {
        // Delegates straight to mInterstitial, so show relies on that module's own load state.
        return mInterstitial.isLoaded();
    }

    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mInterstitial.show();
                } else
                    load();
            }
        });
    }

    /**
     * These are implemented in native code, which must be loaded before any listener event fires;
     * otherwise the call throws UnsatisfiedLinkError.
     */
    private native void onLoadAdCb(String zoneid, String unrealId);

    private native void onLoadFailAdCb(String zoneid, String unrealId);

    private native void onShowAdCb(String zoneid, String unrealId);

    private native void onCloseAdCb(String zoneid, String unrealId);
}
