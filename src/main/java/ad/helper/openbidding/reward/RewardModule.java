/*
 * Runs the rewarded-ad waterfall and passes results to the app's RewardListener. load() moves
 * loadStatus from IDLE to LOADING and fetches the serving list with DataParsingTask. A single
 * entry with one of the two adtype codes is loaded directly by RewardGoogleAdMob; any other list
 * goes to the SDK module in mBidmadReward, which may cross-call back into callOBHAd. The adapter
 * reports through loadAd, loadFailed, showAd and related methods, which log with ConnectionUtil,
 * update loadStatus and notify the listener. For cross-called entries of the checked adtype, load
 * results go back to mBidmadReward instead. show() chooses its target from nSuccesCode.
 */
package ad.helper.openbidding.reward;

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
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class RewardModule extends BaseAdLayout {
    private Context mContext;
    private Activity mActivity;
    private DeviceInfo info;
    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    /**
     * Created only by callBidmadAd when the serving list goes through the SDK path, and set back
     * to null in its onShowAd. Cross-call results are sent to it through sendCallResult.
     */
    private com.prilatec.sdk.reward.RewardModule mBidmadReward;
    private RewardListener mRewardListener = null;
    protected AdEntry mAdinfo;
    /**
     * Holds "-1" until RewardGoogleAdMob finishes loading, then that adapter's TAG. show()
     * switches on this value, and both showAd and reqServingData reset it to "-1".
     */
    protected String nSuccesCode = "-1";
    /**
     * Moves from IDLE to LOADING in load(), to LOADED in loadAd or the SDK's onLoadAd, and back to
     * IDLE on showAd, a failure, or the SDK's onShowAd.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();

    protected void loadAd(AdEntry ade){
        // For a cross-called entry of this adtype, the load is reported only to mBidmadReward
        // through sendCallResult, not to the app listener. All other entries, and the null passed
        // by load(), take the else branch.
        boolean isCrossCall = (ade == null) ? false : ade.isCrossCall();
        if(isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(ade.getAdtype())) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), ade);
        } else{
            // The isLoaded guard logs TYPE_LOAD only on the first move to LOADED. A load() on an
            // already loaded module calls loadAd(null), which notifies the listener again without
            // logging a second time.
            if(!isLoaded()) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), ade);
            }
            if(mRewardListener != null) {
                mRewardListener.onLoadAd();
            }
        }
    }

    protected void loadFailed(String type, AdEntry ade){
        boolean isCrossCall = (ade == null) ? false : ade.isCrossCall();
        if(isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(ade.getAdtype())) {
            sendCallResult(type, ade);
        }else {
            // ade is null when parsing the serving data failed. No logs are sent then, but the
            // status still returns to IDLE so a later load() can retry. A failure with an entry
            // logs both the failure type and TYPE_NOSHOW.
            if((ade != null)) {
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), type, ade);
                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), ade);
            }
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if(mRewardListener != null) {
                // On this branch the listener always gets error 111, whatever type caused the
                // failure.
                mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        }
    }

    protected void loadClicked(AdEntry ade){
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), ade);
        if(mRewardListener != null) {
            mRewardListener.onClickAd();
        }
    }
    protected void loadClosed(AdEntry ade){
        if(mRewardListener != null) {
            mRewardListener.onCloseAd();
        }
    }

    protected void loadSkipped(AdEntry ade){
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(), ade);
        if(mRewardListener != null) {
            mRewardListener.onSkipAd();
        }
    }
    protected void loadCompleted(AdEntry ade){
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(), ade);
        if(mRewardListener != null) {
            mRewardListener.onCompleteAd();
        }
    }
    /**
     * Resets loadStatus and nSuccesCode before logging. isLoaded() then returns false, and show()
     * stops routing to the adapter that just showed.
     */
    protected void showAd(AdEntry ade){
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), ade);
        if(mRewardListener != null) {
            mRewardListener.onShowAd();
        }
    }
    public void setRewardListener(RewardListener listener){
        mRewardListener = listener;
    }

    /**
     * Failures while reading device info or initializing the ads SDK are only logged.
     * reqServingData later reads the country from info.
     */
    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            MobileAds.initialize(getContext());
            OBHLog.write("AdmobOpenBiddingHeler", "OpenBiddingHelper Reward");
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "initUI error : " + e.getMessage());
        }
    }

    public boolean isLoaded(){
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())){
            return  true;
        } else {
            return false;
        }
    }
    /**
     * Only an IDLE module starts a new request. While LOADING the call is only logged; when LOADED
     * it calls loadAd(null) to fire onLoadAd again.
     */
    public void load(){
        try{
            OBHLog.write("AdmobOpenBiddingHeler", "loadStatus : " + loadStatus);
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(getContext());
            } else {
                if(isLoaded()) {
                    loadAd(null);
                }
            }
        }catch(Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "BaseReward load error : " + e.toString());
        }
    }

    public void show(){
        // Both adtype codes route to the direct adapter. Any other value, including "-1", goes to
        // the SDK module only if it exists and reports loaded; otherwise nothing happens.
        switch(nSuccesCode){
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                AdnetworkGoogleAdMob.Show();
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                AdnetworkGoogleAdMob.Show();
                break;
            default:
                if(mBidmadReward != null && mBidmadReward.isLoaded()) {
                    mBidmadReward.show();
                }
        }
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * Keeps both the application context and the activity. RewardGoogleAdMob gets the activity
     * through getCurrentActivity to load and present ads.
     */
    public RewardModule(Activity activity) {
        super(activity);
        mContext = activity.getApplicationContext();
        mActivity = activity;
        initUI();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
    /**
     * Must be called before setObhVersion and load(), because both of them read mAdinfo.
     */
    public void setAdInfo(String adinfo){
        mAdinfo = new AdEntry(adinfo);
    }
    public void setObhVersion(String obhversion){
        mAdinfo.setObhversion(obhversion);
    }



    /***********************
     * Waterfall
     **********************/
    private void reqServingData(Context context) {
        // The device country, upper-cased, is written into the entry sent with the serving
        // request.
        mAdinfo.setCountry(info.getCountry().toUpperCase());
        nSuccesCode = "-1";
        new DataParsingTask(ADS.ADTYPE.TYPE_REWARD.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void complete(List<AdEntry> AdInfoLists) {
                int adopCount = 0;
                // Only the first entry's adtype is examined. adopCount affects the choice only
                // when the list has exactly one entry.
                String primaryAdtype = AdInfoLists.get(0).getAdtype();
                if (primaryAdtype.equals("ce56da00-1a18-11e9-9ed2-02c31b446301") || primaryAdtype.equals("e2678be7-2fbf-11ec-8e02-021baddf8c08")) {
                    adopCount = 1;
                }
                // A single AdMob entry is loaded directly; anything else goes through the Bidmad SDK
                if ((AdInfoLists.size() > 1) || (AdInfoLists.size() == 1 && adopCount == 0)) {
                    callBidmadAd(RewardModule.this, AdInfoLists);
                } else {
                    if (AdInfoLists.size() == 1 && adopCount == 1) {
                        // Clearing the cross-call flag sends results to the app listener rather
                        // than mBidmadReward. It also makes callAdNetwork log TYPE_REQ and apply
                        // the weight check.
                        AdInfoLists.get(0).setCrossCall(false);
                        callOBHAd(AdInfoLists.get(0));
                    }
                }
            }
            @Override
            public void fail() {
                OBHLog.write("AdmobOpenBiddingHeler", "Banner Ad Data Parsing Failed");
                new BMAdError(113).printMsg(null, "Banner Ad Data Parsing Failed");
                // A parsing failure is reported with a null entry. loadFailed then skips logging
                // but still resets to IDLE and notifies the listener with error 111.
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
            }
        }).start();
    }

    private void callBidmadAd(final RewardModule baseOBReward, final List<AdEntry> list) {
        // A new SDK module is created for each waterfall, bound to the current activity. The
        // listener below copies its status changes into loadStatus and forwards every event to
        // this module's listener.
        mBidmadReward = new com.prilatec.sdk.reward.RewardModule(getCurrentActivity());
        mBidmadReward.setRewardListener(new RewardListener() {
            @Override
            public void onClickAd() {
                baseOBReward.getRewardListener().onClickAd();
            }

            @Override
            public void onCloseAd() {
                baseOBReward.getRewardListener().onCloseAd();
            }

            @Override
            public void onCompleteAd() {
                baseOBReward.getRewardListener().onCompleteAd();
            }

            @Override
            public void onLoadAd() {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                baseOBReward.getRewardListener().onLoadAd();
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                baseOBReward.getRewardListener().onLoadFailAd(bmAdError);
            }

            @Override
            public void onShowAd() {
                // Dropping the SDK module after it shows means show() cannot reach it again until
                // the next waterfall creates one.
                mBidmadReward = null;
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                baseOBReward.getRewardListener().onShowAd();
            }

            @Override
            public void onSkipAd() {
                baseOBReward.getRewardListener().onSkipAd();
            }
        });
        mBidmadReward.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry ade) {
                // The entry keeps its cross-call flag. callAdNetwork therefore skips the request
                // log and weight check, and for the adtype checked in loadAd the results return
                // through sendCallResult.
                callOBHAd(ade);
            }
        });
        // The helper's SDK version is written into the entry before the list is handed over.
        mAdinfo.setObhversion(Constant.getSDKVersion());
        mBidmadReward.load(mAdinfo, list);
    }

    public void callOBHAd(AdEntry ade) {
        // Replacing mAdinfo means later reports and getZoneId use the served entry rather than the
        // one from setAdInfo.
        mAdinfo = ade;
        OBHLog.write("AdmobOpenBiddingHeler", "callOBHAd : " + mAdinfo.toString());

        callAdNetwork(mAdinfo.getAdtype());
    }

    private String getZoneId() {
        if (mAdinfo != null) {
            return mAdinfo.getZoneid();
        }
        return null;
    }

    private void callAdNetwork(String type) {
        OBHLog.write("AdmobOpenBiddingHeler", "callAdNetwork");
        // A non-cross-call entry logs TYPE_REQ and then goes through AdWeight.isHit. A miss blanks
        // the type, so the switch takes the default branch and reports a TYPE_FAIL failure.
        if (!mAdinfo.isCrossCall()) {
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
            if(!AdWeight.isHit(mAdinfo.getWeight())) {
                type="";
            }
        }
        switch (type) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
                // A fresh adapter is created for each direct load. It replaces any earlier adapter
                // that show() would have used.
                AdnetworkGoogleAdMob = new RewardGoogleAdMob();
                AdnetworkGoogleAdMob.loadReward(this, mAdinfo);
                break;
            default:
                new BMAdError(111).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);
                break;
        }
    }

    public void sendCallResult(String type, AdEntry ade) {
        // Sends a cross-called entry's load outcome back to the SDK module that requested it.
        mBidmadReward.processCallResult(type, ade);
    }
}
