/*
 * Manages one app-open ad slot. load() fetches serving entries, then either hands them to the
 * SDK's own app-open module or loads AdMob directly. Results return through loadAd, loadFailed,
 * showAd and loadClose, which log through ConnectionUtil and notify the AppOpenListener.
 * loadStatus moves IDLE → LOADING → LOADED, and back to IDLE after a show, failure or expiry.
 * loadTime marks when an ad was loaded, for the expiry check, and nSuccesCode decides which object
 * show() uses. The entry must be set with setAdInfo and the listener attached before load().
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.Date;
import java.util.List;

public class AppOpenModule {
    private Activity mActivity;
    private Context mContext;

    protected AdEntry mAdinfo;
    /**
     * Created anew for each direct AdMob request. show() calls its Show() when nSuccesCode matches
     * one of the two AdMob identifiers.
     */
    private AppOpenGoogleAdMob AdNetworkGoogleAdMob = null;
    private DeviceInfo info;

    private AppOpenListener mAppOpenListener = null;
    /**
     * "-1" means no direct AdMob ad is ready, so show() falls back to the SDK module.
     */
    protected String nSuccesCode = "-1";

    private int orientation;
    private long loadTime = 0;

    /**
     * Hours after loadTime before a loaded ad counts as expired in show().
     */
    private int adRefreshHour = 3;
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    protected boolean isShowingAd = false;

    private com.prilatec.sdk.appopen.AppOpenModule mBidmadAppopen;

    public AppOpenModule(Activity activity) {
        setActivity(activity);
        init();
    }

    /**
     * Entries that are not cross-call first get a request log and a weight check. On a miss the
     * identifier is blanked, so the switch reaches its default branch and fails with error 111.
     * Cross-call entries skip both steps.
     */
    private void callAdNetwork(String AdNetwork) {
        if (!mAdinfo.isCrossCall()) {
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);

            int isFillRatio = mAdinfo.getWeight();
            if (!AdWeight.isHit(isFillRatio)){
                AdNetwork = "";
            }
        }

        switch (AdNetwork) {

            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301": {
                AdNetworkGoogleAdMob = new AppOpenGoogleAdMob();
                AdNetworkGoogleAdMob.loadAppOpen(this, mAdinfo);
                break;
            }

            default:
                BMAdError error = new BMAdError(111);
                error.printMsg();
               loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                break;
        }
    }

    /**
     * Events from the SDK module are forwarded to the listener of obhAppOpen (this module), with
     * loadStatus and loadTime updated to match. A null listener here would throw.
     */
    private void callBidmadAd(AppOpenModule obhAppOpen, List<AdEntry> arAdInfo) {
        mBidmadAppopen = new com.prilatec.sdk.appopen.AppOpenModule(getCurrentActivity());
        mBidmadAppopen.setOrientation(getOrientation());
        mBidmadAppopen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onCloseAd() {
               obhAppOpen.getAppOpenListener().onCloseAd();
            }

            @Override
            public void onExpireAd() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                obhAppOpen.getAppOpenListener().onExpireAd();
            }

            @Override
            public void onLoadAd() {
                loadTime = (new Date()).getTime();
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                obhAppOpen.getAppOpenListener().onLoadAd();
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                obhAppOpen.getAppOpenListener().onLoadFailAd(bmAdError);
            }

            @Override
            public void onShowAd() {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                obhAppOpen.getAppOpenListener().onShowAd();
            }
        });
        // The SDK can ask this module to load a single entry directly. Its result returns to the
        // SDK through sendCallResult in loadAd and loadFailed.
        mBidmadAppopen.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry obhAdInfo) {
                callOBHAd(obhAdInfo);
            }
        });
        // The version is written into mAdinfo before the SDK load reads it.
        mAdinfo.setObhversion(Constant.getSDKVersion());
        mBidmadAppopen.load(mAdinfo, arAdInfo);
    }

    private void reqServingData(Context context) {

        mAdinfo.setCountry(info.getCountry().toUpperCase());
        // Resetting here stops show() from routing to an AdMob ad from an earlier round.
        nSuccesCode = "-1";
        new DataParsingTask(ADS.ADTYPE.TYPE_APPOPEN.getName(),
                mAdinfo,
                context,
                new DataParsingTask.DataParsingTaskCallback() {
                    @Override
                    public void complete(List<AdEntry> arAdInfo) {

                        // Only the first entry's type is checked. A single AdMob-type entry loads
                        // directly, while any other single entry, or a list of two or more, goes
                        // to the SDK. For example, [AdMob] goes direct and [AdMob, X] goes to the
                        // SDK.
                        String adtype = arAdInfo.get(0).getAdtype();

                        boolean isExclude = false;

                        if (adtype.equals("ce56da00-1a18-11e9-9ed2-02c31b446301") ||
                                adtype.equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                            isExclude = true;
                        }


                        if (arAdInfo.size() > 1 || (arAdInfo.size() == 1 && !isExclude)) {
                            callBidmadAd(AppOpenModule.this, arAdInfo);
                        } else {
                            // Clearing the cross-call flag makes callAdNetwork log the request and
                            // apply the weight check, and makes results go to the listener instead
                            // of the SDK.
                            arAdInfo.get(0).setCrossCall(false);
                            callOBHAd(arAdInfo.get(0));
                        }

                    }

                    @Override
                    public void fail() {
                        BMAdError error = new BMAdError(113);
                        error.printMsg(null,"Appopen Ad Data Parsing Failed");
                       loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }).start();
    }

    /**
     * Gathers device information used later for the country code. Failures are only logged, which
     * leaves info possibly incomplete.
     */
    protected void init() {
        try {
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
        }catch (Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen initUI error : "+e.toString());
        }
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return  true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when more than numHours have passed since loadTime. With 3 hours the window is
     * 3 × 3600 × 1000 = 10,800,000 ms. While loadTime is still 0, the difference is the whole
     * current epoch time, so the result is true.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        Date dateInformation = new Date();
        long dateTimeInformation = dateInformation.getTime();
        long dateDiff =   (dateTimeInformation - loadTime) ;
        long dateWindow = numHours * 3600 * 1000;
        return (dateDiff > dateWindow);
    }

    public boolean isRefreshAD(){
        return wasLoadTimeLessThanNHoursAgo(adRefreshHour);
    }


    /**
     * 광고 요청
     */
    public void load() {
        // A call made while LOADING does nothing, and exceptions are only logged.
        try {
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(mContext);
            } else if(isLoaded()){
                // An already loaded slot makes no new request. It only repeats the onLoadAd
                // callback, because loadAd skips logging when already loaded.
                loadAd();
            }
        }catch (Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen load error : "+e.toString());
        }
    }

    /**
     * A cross-call load of the second AdMob identifier is reported only to the SDK module, which
     * then notifies the listener through the forwarding listener set in callBidmadAd.
     */
    protected void loadAd() {
        if (mAdinfo != null && mAdinfo.isCrossCall() &&
                "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(mAdinfo.getAdtype())) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
           sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
            return;
        }

        // The load log and loadTime are written only on the first success, so a repeated load()
        // does not extend the expiry window.
        if(!isLoaded()) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
            loadTime = (new Date()).getTime();
        }
        if(mAppOpenListener!=null) {
            mAppOpenListener.onLoadAd();
        }
    }

    /**
     * Called by the AdMob wrapper when the ad is dismissed or fails to show.
     */
    protected void loadClose(){
        if(mAppOpenListener!=null) {
            mAppOpenListener.onCloseAd();
        }
    }

    /**
     * 광고 실패시
     */
    protected void loadFailed(String type) {

        // Cross-call failures of the second identifier are passed to the SDK, which decides what
        // follows. The slot status is left unchanged.
        if (mAdinfo != null && mAdinfo.isCrossCall() &&
                "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(mAdinfo.getAdtype())) {
           sendCallResult(type, mAdinfo);
            return;
        }

        // Two log entries are sent: the failure type (fail or nofill) and then a no-show entry.
        ConnectionUtil.send_Log(mContext,ADS.ADTYPE.TYPE_APPOPEN.getName(), type, mAdinfo);

        ConnectionUtil.send_Log(mContext,ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);

        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        if (mAppOpenListener != null) {
            // The listener always gets error 111, whatever the logged failure type.
            BMAdError error = new BMAdError(111);

            mAppOpenListener.onLoadFailAd(error.printMsg());
        }
    }

    /**
     * 광고 표시 성공시
     */
    protected void showAd() {
        // Returning to IDLE lets the next load() start a fresh request.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        ConnectionUtil.send_Log(mContext,ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);

        if (mAppOpenListener != null) mAppOpenListener.onShowAd();
    }


    /**
     * Must be called before load(), because reqServingData and setObhVersion read mAdinfo.
     */
    public void setAdInfo(String AdInfo) {
        mAdinfo = new AdEntry(AdInfo);
    }

    /**
     * Also used by the SDK's cross-call listener to load a single entry directly.
     */
    public void callOBHAd(AdEntry aInfo) {
        mAdinfo = aInfo;
        callAdNetwork(mAdinfo.getAdtype());
    }

    public void setOrientation(int Orientation) {
        orientation = Orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setObhVersion(String obhversion)
    {
        mAdinfo.setObhversion(obhversion);
    }

    public void setAppOpenListener(AppOpenListener listener) {
        mAppOpenListener = listener;
    }

    public AppOpenListener getAppOpenListener() {
        return mAppOpenListener;
    }



    /**
     * 광고 활성화
     */
    public void show() {
        // Set while the AdMob full-screen ad is on screen, so a second show() is ignored.
        if(isShowingAd){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen already AD Showing ");
            return;
        }
        // If the ad has expired, the listener is told and nothing is shown. A loaded slot returns
        // to IDLE here, so the next load() makes a new request.
        if(isRefreshAD()){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen AD Expired");
            if(isLoaded()){
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
            }
            if(mAppOpenListener!=null){
                mAppOpenListener.onExpireAd();
            }
        }else{
            // nSuccesCode matches here only after AppOpenGoogleAdMob.onAdLoaded has written its
            // tag.
            switch (nSuccesCode){
                case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                    AdNetworkGoogleAdMob.Show();
                    break;
                default:
                    // On the SDK path, an ad is shown only if the SDK module reports it as loaded.
                    // Otherwise the call does nothing, with no callback.
                    if(mBidmadAppopen!=null) {
                        if (mBidmadAppopen.isLoaded()) {
                            mBidmadAppopen.show();
                        }
                    }
                    break;
            }
        }
    }



    /**
     * Bidmad 광고 처리 전용 Method
     * **/

    public void sendCallResult(String result, AdEntry adEntry) {
        // Reached only from the cross-call branches, where mBidmadAppopen has been created by
        // callBidmadAd.
        mBidmadAppopen.processCallResult(result,adEntry);
    }
    public void setActivity(Activity activity) {
        try {
            mActivity = activity;
            // The application context is used for logging, DeviceInfo and data requests. A null
            // activity throws here, and the exception is only logged.
            mContext = mActivity.getApplicationContext();
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "setActivity Exception : "+e.getMessage());
            e.printStackTrace();
        }
    }


    public Activity getCurrentActivity() {
        return mActivity;
    }
}
