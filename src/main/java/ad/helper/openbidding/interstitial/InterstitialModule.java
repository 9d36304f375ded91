/*
 * Drives one interstitial placement through a load/show cycle tracked in loadStatus (IDLE,
 * LOADING, LOADED). load fetches serving data with DataParsingTask. The resulting entries go
 * either to a new mBidmadInterstitial, which may hand an entry back through its cross-call
 * listener, or straight to callOBHAd, which starts InterstitialGoogleAdMob. That helper reports
 * back through loadAd, loadFailed, showAd and loadClose; these update loadStatus, send logs and
 * forward events to the registered InterstitialListener. show picks its path from nSuccesCode, and
 * setAdInfo must be called before load because mAdinfo is read throughout.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class InterstitialModule extends BaseAdLayout {
    protected AdEntry mAdinfo;
    private Activity mActivity;
    private InterstitialGoogleAdMob AdNetworkGoogleAdMob = null;
    private InterstitialListener InterstitialListener = null;
    /**
     * Network id of the ad held by the direct helper, or "-1" when there is none; show switches on
     * it.
     */
    protected String nSuccesCode = "-1";
    private com.prilatec.sdk.interstitial.InterstitialModule mBidmadInterstitial;
    private DeviceInfo info;
    /**
     * Starts at IDLE. LOADING makes repeat load calls do nothing until a result moves it to LOADED
     * or back to IDLE.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    protected String directNo;

    public InterstitialModule(Activity activity) {
        // The base layout gets the application context, while the activity is kept separately for
        // showing ads and creating mBidmadInterstitial.
        super(activity.getApplicationContext());
        this.mActivity = activity;
        initUI();
    }

    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            MobileAds.initialize(getContext());
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial Interstitial");
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial initUI error : " + e.toString());
        }
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        InterstitialListener = interstitialListener;
    }

    public InterstitialListener getInterstitialListener() {
        return InterstitialListener;
    }

    public void setAdInfo(String adinfo) {
        mAdinfo = new AdEntry(adinfo);
    }

    /**
     * Requires setAdInfo to have run first, since it writes into mAdinfo.
     */
    public void setObhVersion(String obhversion) {
        mAdinfo.setObhversion(obhversion);
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
            return true;
        else
            return false;
    }

    /**
     * In LOADING a call does nothing. In LOADED it replays loadAd, so the listener gets onLoadAd
     * again without a new request.
     */
    public void load() {
        try {
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(getContext());
            } else if (isLoaded()) {
                loadAd();
            }
        } catch (Exception exception) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial load error : " + exception.toString());
        }
    }


    protected void loadAd() {
        // For a cross-called entry of this adtype, the result goes back to mBidmadInterstitial
        // through sendCallResult instead of to the listener.
        if (mAdinfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(mAdinfo.getAdtype())) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
        } else {
            // The load log is sent only on the first move to LOADED, so a repeated load() notifies
            // the listener without logging a second load.
            if (!isLoaded()) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
            }

            if (InterstitialListener != null) {
                InterstitialListener.onLoadAd();
            }
        }
    }

    protected void loadClose() {
        if (InterstitialListener != null) {
            OBHLog.write("AdmobOpenBiddingHeler", "InterstitialListener : close");
            InterstitialListener.onCloseAd();
        }
    }

    protected void showAd() {
        // Going back to IDLE lets the next load() fetch fresh serving data.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);

        if (InterstitialListener != null) {
            InterstitialListener.onShowAd();
        }
    }

    protected void loadFailed(String failCode) {
        // Direct loads send the fail code plus a no-show log and return to IDLE, so load() can
        // retry. Cross-called entries instead pass the code back through sendCallResult.
        removeAllViews();
        if (mAdinfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(mAdinfo.getAdtype())) {
            sendCallResult(failCode, mAdinfo);
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), failCode, mAdinfo);
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (InterstitialListener != null) {
                InterstitialListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        }
    }


    private void reqServingData(Context context) {
        // The country is upper-cased from the device info. nSuccesCode is cleared so show cannot
        // route to an ad from an earlier request while this one is pending.
        mAdinfo.setCountry(info.getCountry().toUpperCase());
        nSuccesCode = "-1";
        DataParsingTask dataParsingTask = new DataParsingTask(ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void complete(List<AdEntry> responseObj) {
                // nBidmad is 1 when the first entry's adtype is one of the two ids handled by
                // InterstitialGoogleAdMob. For example, two entries of any type go to
                // callBidmadAd, while a single entry with either id goes to callOBHAd with
                // cross-call off.
                int nBidmad = 0;

                if (responseObj.get(0).getAdtype().equals("ce56da00-1a18-11e9-9ed2-02c31b446301") ||
                        responseObj.get(0).getAdtype().equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                    nBidmad = 1;
                }

                // A single entry of a directly handled network skips the Bidmad mediation
                if ((responseObj.size() > 1) || (responseObj.size() == 1 && nBidmad == 0)) {
                    callBidmadAd(InterstitialModule.this, responseObj);
                } else {
                    // Clearing the cross-call flag makes loadAd and loadFailed report to this
                    // module's listener, and makes callAdNetwork send the request log and apply
                    // the weight check.
                    responseObj.get(0).setCrossCall(false);
                    callOBHAd(responseObj.get(0));
                }
            }

            @Override
            public void fail() {
                OBHLog.write("AdmobOpenBiddingHeler", "InterstitialTask Ad Data Parsing Failed");
                new BMAdError(113).printMsg(null, "InterstitialTask Ad Data Parsing Failed");
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

        });

        dataParsingTask.start();
    }

    private void callBidmadAd(InterstitialModule baseOBInterstitial, List<AdEntry> adList) {

        // A new module is created on each call and gets the whole list. Its callbacks set this
        // module's loadStatus and call getInterstitialListener with no null check, so a listener
        // must be registered before load.
        mBidmadInterstitial = new com.prilatec.sdk.interstitial.InterstitialModule(getCurrentActivity());
        mBidmadInterstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd() {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                baseOBInterstitial.getInterstitialListener().onLoadAd();
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                baseOBInterstitial.getInterstitialListener().onLoadFailAd(bmAdError);
            }

            @Override
            public void onShowAd() {
                // Dropping the reference after a show makes show do nothing on this path until a
                // new serving request creates another module.
                mBidmadInterstitial = null;
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                baseOBInterstitial.getInterstitialListener().onShowAd();
            }

            @Override
            public void onCloseAd() {
                baseOBInterstitial.getInterstitialListener().onCloseAd();
            }
        });
        mBidmadInterstitial.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry AdEntry) {
                // Entries handed back here take the direct network path, keeping whatever
                // cross-call flag that module set.
                callOBHAd(AdEntry);
            }
        });
        mAdinfo.setObhversion(Constant.getSDKVersion());
        mBidmadInterstitial.load(mAdinfo, adList);
    }


    public void callOBHAd(AdEntry adEntry) {
        mAdinfo = adEntry;
        OBHLog.write("AdmobOpenBiddingHeler", "callOBHAd : " + mAdinfo.toString());
        callAdNetwork(mAdinfo.getAdtype());
    }


    private void callAdNetwork(String Network) {
        // Only direct calls send a request log and go through the weight roll. A miss blanks
        // Network, so the switch falls to default and reports TYPE_FAIL.
        if (!mAdinfo.isCrossCall()) {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
            if (!AdWeight.isHit(mAdinfo.getWeight())) Network = "";
        }

        switch (Network) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdNetworkGoogleAdMob = new InterstitialGoogleAdMob();
                AdNetworkGoogleAdMob.loadInterstitial(this, mAdinfo);
                break;
            default:
                new BMAdError(111).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                break;
        }
    }

    /**
     * Only valid once callBidmadAd has created mBidmadInterstitial.
     */
    public void sendCallResult(String result, AdEntry adObject) {
        mBidmadInterstitial.processCallResult(result, adObject);
    }

    public void show() {
        // Both ids route to the direct helper. Any other value, including "-1", tries
        // mBidmadInterstitial, which shows only if that module reports loaded.
        switch (nSuccesCode) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdNetworkGoogleAdMob.Show();
                break;

            default:
                if (mBidmadInterstitial != null && mBidmadInterstitial.isLoaded()) {
                    mBidmadInterstitial.show();
                }
                break;
        }
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }
}
