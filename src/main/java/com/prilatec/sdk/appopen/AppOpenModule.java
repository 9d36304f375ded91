/*
 * Drives the app-open ad lifecycle for one Activity and forwards its events to an AppOpenListener.
 * load starts from IDLE, picks an entry with AdWeight and hands it to callAdNetwork. callAdNetwork
 * either creates an AppOpenGoogleAdMob or delegates to the CrossCallListener. Networks report back
 * through loadAd, loadFailed, showAd and loadClose, which update loadStatus and send logs via
 * ConnectionUtil. show later checks isShowingAd and expiry, then dispatches on nSuccesCode to the
 * network that loaded the ad.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.Date;
import java.util.List;

/**
 * <pre>
 * <b>Class Name : </b>
 * AppOpenModule
 * &nbsp;
 * <b>Summary : </b>
 * AD 모듈
 * </pre>
 */
public class AppOpenModule {
    private CrossCallListener CrossCallListener = null;
    private AppOpenListener mAppOpenListener = null;
    private Context mContext;
    private Activity mActivity;
    /**
     * Index into mAdList of the entry being tried; loadFailed advances it, and it returns to 0
     * once the list is exhausted.
     */
    private int nFailCount = 0;
    /**
     * A network sets this on a successful load, and show dispatches on it; the initial -1 matches
     * no case, so show does nothing before a load succeeds.
     */
    protected  String nSuccesCode="-1";
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until then, which makes
     * isRefreshAD report expired.
     */
    private long loadTime = 0;
    private int adRefreshHour = 3;

    /**
     * Moves from IDLE to LOADING in load, from LOADING to LOADED in loadAd, and back to IDLE in
     * showAd or once every entry has failed.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    protected boolean isShowingAd = false;

    private DeviceInfo info;

    protected AdEntry mAdinfo;
    protected ARPMEntry labelInfo;
    protected List<AdEntry> mAdList;
    protected ARPMLabel mArpmLabel;

    public final static int ORIENTATION_PORTRAIT = 1;
    public final static int ORIENTATION_LANDSCAPE = 2;
    private int orientation;


    /********************************************************************************
     * AppOpen AD-Network 변수
     ********************************************************************************/
    private AppOpenGoogleAdMob AdNetworkGoogleAdMob = null;


    /********************************************************************************
     * 생성자.
     *
     * @param act   Activity 레퍼런스
     *
     ********************************************************************************/
    public AppOpenModule(final Activity act) {
        setActivity(act);
        init();
    }


    /********************************************************************************
     * 1. 정보 초기화
     ********************************************************************************/
    protected void init(){
        try{
            // mContext comes from setActivity, so the constructor calls setActivity first; a
            // failure here is only logged.
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
        }catch(Exception e){
            LogUtil.write_Log("", "BaseAppOpen initUI error : " + e.toString());
        }
    }
    

    /********************************************************************************
     * 2. getter/setter
     ********************************************************************************/
    public void setActivity(Activity activity){
        try{
            mActivity = activity;
            // A null activity throws here, and the exception is caught and logged, leaving
            // mContext as it was.
            mContext  = mActivity.getApplicationContext();
        }catch(Exception e){
            LogUtil.write_Log("", "setActivity Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity(){
        return mActivity;
    }

    public void setAdInfo(final String zoneid){
        mAdinfo = new AdEntry(zoneid);
    }

    public void setOrientation(int Orientation){
        this.orientation = Orientation;
    }

    public int getOrientation(){
        return orientation;
    }

    public void setAppOpenListener(AppOpenListener listener){
        mAppOpenListener = listener;
    }

    public void setCrossCallListener(CrossCallListener listener) {
        CrossCallListener = listener;
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRefreshAD(){
        return wasLoadTimeLessThanNHoursAgo(adRefreshHour);
    }

    /**
     * Returns true once more than numHours have passed since loadTime; 3 hours gives a timeout of
     * 3*60*60*1000 = 10,800,000 ms, so a load 4 hours ago counts as expired.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        Date dateNow = new Date();
        long intervalMs = dateNow.getTime() - loadTime;
        long timeoutMs = numHours * 60 * 60 * 1000;
        return intervalMs > timeoutMs;
    }

    ////////////////////////////////////////////////////////////////
    // 3. Ad 호출 멤버 함수
    ////////////////////////////////////////////////////////////////

    public void load(AdEntry mAdinfo,List<AdEntry> mAdList){
        // Only an IDLE module starts a fresh load; a call made while LOADING matches no branch and
        // is ignored.
        if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())){
            loadStatus = ADS.LOADSTATUS.LOADING.getName();
            setAdInfo(mAdinfo.getZoneid());
            this.mAdinfo.setAdid(mAdinfo.getAdid());
            this.mAdinfo.setObhversion(mAdinfo.getObhversion());
            this.mAdList = mAdList;
            nFailCount = 0;
            this.mAdinfo = mAdList.get(nFailCount);
            callAdNetwork(this.mAdinfo.getAdtype());
        } else if(isLoaded() && isRefreshAD()) {
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            load(mAdinfo, mAdList);
        } else if(isLoaded()) {
            // A fresh loaded ad only re-notifies the listener, and loadAd skips logging because
            // the status is already LOADED.
            loadAd();
        }
    }

    private void callAdNetwork(String adtype){
        /*********************************************************************************
         * 첫 호출에서는 가중치로 광고를 고르고,
         * 이후 호출에서는 "광고요청로그" 를 전송
         *********************************************************************************/
        if (nFailCount < 1) {

            // 가중치 처리
            AdWeight AdWeight = new AdWeight(mActivity,mAdList,ADS.ADTYPE.TYPE_APPOPEN.getName());
            // Weighting happens only when nFailCount is 0; fallback attempts reached through
            // loadFailed have a count of at least 1 and send a request log instead.
            AdEntry weightEntry = AdWeight.applyWeight(mAdinfo, 0);

            LogUtil.write_Log("AdWeight","getOrder : "+mAdinfo.getOrder());
            // 적용된 가중치가 없으면 끝.
            if(null == weightEntry){
                // Jumping to the last index makes the loadFailed call below push the count past
                // the end; with 3 entries, 2 becomes 3, so a final failure is reported without
                // trying the other entries.
                nFailCount = mAdList.size() - 1;
                mAdinfo = mAdList.get(nFailCount);
                new BMAdError(114).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            }
            LogUtil.write_Log("AdWeight","weightEntry getOrder : "+weightEntry.getOrder());
            // 가중치에 의해서 변경
            nFailCount = weightEntry.getWeightorder();
            mAdinfo = weightEntry;
            adtype = mAdinfo.getAdtype();
        }else{
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), this.mAdinfo);
        }
        switch (adtype) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                ///////////////////////////////
                AdNetworkGoogleAdMob = new AppOpenGoogleAdMob();
                ///////////////////////////////
                AdNetworkGoogleAdMob.loadAppOpen(AppOpenModule.this, mAdinfo, labelInfo);
                break;
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                ///////////////////////////////
                CrossCallListener.onCalled(mAdinfo);
                break;
            default :
                new BMAdError(111).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                break;
        }
    }

    /**
     * Maps an externally reported result onto the paths networks use: the load log type counts as
     * success, and anything else, null included, goes to loadFailed as the failure type.
     */
    public void processCallResult(String result, final AdEntry entry){
        if(ADS.LOGTYPE.TYPE_LOAD.getName().equals(result)){
            loadAd();
        } else {
            new BMAdError(115).printMsg();
            loadFailed(result);
        }
    }

    protected void showAd(){
        // Resetting to IDLE when the ad is shown lets the next load start a new request.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);

        if(mAppOpenListener != null) mAppOpenListener.onShowAd();
    }

    protected void loadAd(){
        // This guard stops repeated calls, such as one from load on an already loaded ad, from
        // sending another load log or moving loadTime forward.
        if (isLoaded() == false){ // isLoaded() == false 때는 광고 로드 로그 전송
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
            loadTime = (new Date()).getTime();
        }

        if(mAppOpenListener != null) mAppOpenListener.onLoadAd();
    }
    protected void loadFailed(String process){
        nFailCount++;
        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), process, mAdinfo);

        // Tries entries in list order; with 2 entries, a failure at index 0 retries index 1, and a
        // failure there reaches the else branch.
        if(nFailCount < mAdList.size()){
            mAdinfo = mAdList.get(nFailCount);
            callAdNetwork(mAdinfo.getAdtype());
        }else{
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);

            if(mAppOpenListener != null) mAppOpenListener.onLoadFailAd(new BMAdError(111).printMsg());
            // Together with the IDLE status set above, this leaves the module ready for a new
            // load.
            nFailCount = 0;
        }
    }
    protected void loadClose(){
        if(mAppOpenListener != null) mAppOpenListener.onCloseAd();
    }


    public void show()	{
        // The network's full-screen callbacks set and clear this flag, so show calls made while
        // the ad is on screen are ignored.
        if (isShowingAd) {
            LogUtil.write_Log("","BaseAppOpen already AD Showing ");
        } else if( isRefreshAD() ) {
            LogUtil.write_Log("","BaseAppOpen AD Expired");
            if(mAppOpenListener != null) mAppOpenListener.onExpireAd();
        } else {
            switch (nSuccesCode) {
                case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                    /////////////////////////////
                    AdNetworkGoogleAdMob.Show();
                    break;
                case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                    ///////////////////////////////
                    break;
                default:
                    break;
            }
        }
    }


}
