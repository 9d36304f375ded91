/*
 * Drives loading and showing of a rewarded ad across a ranked list of ad network entries, using a
 * status string and an index into that list. load picks the starting entry through AdWeight on the
 * first attempt. callAdNetwork then dispatches on the entry's network key to a direct adapter
 * class, a reflectively invoked adapter, or the cross-call listener. Adapters report back through
 * processCallResult and the load callbacks, and each failure moves the index to the next entry
 * until the list runs out, when the status returns to IDLE and the listener gets a load failure.
 * show dispatches on nSuccesCode to the adapter instance kept from loading, and showAd resets the
 * state so another load can begin.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor.ClassName;
import com.prilatec.sdk.ReflectionFactor.MethodName;
import com.prilatec.sdk.ReflectionFactor.PackageName;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

/**
 * Reward class
 */
public class RewardModule extends BaseAdLayout {

    /**
     * Adapter instances are kept in fields so that show, onPause and onResume reach the same
     * object that did the load; each stays null until its network key is first dispatched in
     * callAdNetwork.
     */
    private RewardGoogleAdMob AdnetworkGoogleAdMob = null;
    private RewardGoogleAdManager AdNetworkGoogleAdManager = null;
    private Reflection AdNetworkAtomNew = null;
    private Reflection AdNetworkPangle = null;
    private Reflection AdNetworkFyber = null;
    private Reflection AdNetworkTapjoy = null;
    private Reflection AdNetworkAdpie = null;
    private Reflection AdNetworkPubMatic = null;
    private Reflection AdNetworkPrebid = null;
    private Reflection AdNetworkAdColony = null;
    private Reflection AdNetworkUnityAds = null;
    private Reflection AdNetworkApplovin = null;
    private Reflection AdNetworkInMobi = null;
    private Reflection AdNetworkIronSource = null;
    private Reflection AdNetworkVungle = null;
    /**
     * Index into mAdList of the entry being tried; the weighted first attempt may set it to the
     * chosen entry's weight order, loadFailed advances it by one, and it returns to 0 on a
     * successful load or when the list runs out.
     */
    private int n_nFailCount = 0;
    /**
     * Network key that show switches on to pick an adapter; the value "-1", restored by showAd,
     * matches no case, so show does nothing until this is set again.
     */
    public String nSuccesCode = "-1";
    private RewardListener mRewardListener = null;
    protected CrossCallListener CrossCallListener = null;
    protected AdEntry mAdinfo;
    protected List<AdEntry> mAdList;
    /**
     * Passed unchanged to every direct and reflective adapter load call.
     */
    protected ARPMEntry labelInfo;
    /**
     * The status goes from IDLE to LOADING in load, to LOADED in loadAd, and back to IDLE in
     * showAd or when loading gives up; values are compared as strings from the ADS.LOADSTATUS
     * names.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private DeviceInfo info = null;
    private Context mContext;
    private Activity mActivity;

    @Deprecated
    public RewardModule(Context context) {
        super(context);
        // Only the Context is kept here; mActivity stays null until setActivity is called, so
        // onPause and onResume skip every adapter and callAdNetwork hands a null activity to
        // AdWeight and to the request log.
        this.mContext = context;
        initUI();
    }

    @Deprecated
    public RewardModule(Context context, AttributeSet attrs) {
        // This constructor sets neither mContext nor mActivity.
        super(context, attrs);
        initUI();
    }
    @Deprecated
    public RewardModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public RewardModule(Activity activity) {
        super(activity);
        // The application context is stored instead of the activity itself, while the activity is
        // kept separately for AdWeight, the request and no-show logs, and the pause and resume
        // checks.
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
        initUI();
    }

    /**
     * Collects the device information and starts the advertising id lookup
     */
    protected void initUI() {
        // Any exception from collecting device info or from starting the advertising id task is
        // logged and swallowed, so construction does not fail here; the task is given this module.
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo(); // collect device informaion

            new ARPMLabel.AdidTask(this).execute();
        }
        catch (Exception e){
            LogUtil.write_Log("","initUI error : "+e.getMessage());
        }
    }

    /**
     * @return wether rewards ads loaded
     */
    public boolean isLoaded() {
        // A string comparison against the LOADED name; LOADING and IDLE both count as not loaded.
        if(loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     *
     * @param info zone id of the ad to create the ad information from
     */
    public void setAdInfo(String info) {
        // Replaces any previous entry with a new one built from the zone id only; other fields
        // must be set afterwards, as load does.
        mAdinfo = new AdEntry(info);
    }

    /**
     *
     * @param listener Handler that handles events setting
     */
    public void setRewardListener(RewardListener listener) {
        this.mRewardListener = listener;
    }

    /**
     *
     * @param listener Handler called for cross call ads
     */
    public void setCrossCallListener(CrossCallListener listener) {
        this.CrossCallListener = listener;
    }

    protected CrossCallListener getCrossCallListener() {
        return this.CrossCallListener;
    }

    /**
     * @return the activity used by the ad module
     */
    public Activity getCurrentActivity(){
        return this.mActivity;
    }

    /**
     *
     * @param activity activity to be used by the ad module
     */
    public void setActivity(Activity activity) { this.mActivity = activity; }

    /**
     * @return the registered reward listener
     */
    public RewardListener getRewardListener() {
        return this.mRewardListener;
    }

    /**
     * Loads a reward ad from the given list of ads
     * @param AdEntry entry holding the zone id, ad id and version of the request
     * @param newAdList ads to try in order
     */
    public void load(AdEntry AdEntry, List<AdEntry> newAdList) {

        // Only an IDLE module starts a new load. While LOADING, the call does nothing. When
        // already LOADED, it only repeats the listener's load notification through loadAd(null),
        // which skips the load log.
        if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            setAdInfo(AdEntry.getZoneid());
            mAdinfo.setAdid(AdEntry.getAdid());
            mAdinfo.setObhversion(AdEntry.getObhversion());

            try {

                mAdList = newAdList;

                // The list entry at the current index replaces the zone-id entry built above; with
                // an empty or null list this throws before the status changes, so the exception is
                // logged and the module stays IDLE.
                mAdinfo = mAdList.get(n_nFailCount);
                // The status becomes LOADING before dispatch so that a second load call during the
                // attempt is ignored.
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                String strAdtype = mAdinfo.getAdtype();
                LogUtil.write_Log(strAdtype,"Adcode : "+((mAdinfo != null)? mAdinfo.getAdcode():mAdinfo));
                callAdNetwork(strAdtype);
            } catch (Exception e) {
                LogUtil.write_Log("","RewardTask onPostExecute Error");
                e.printStackTrace();
            }
        }
        else if(isLoaded()){
            loadAd(null);
        }
    }

    /**
     * it calls the ad stored in the list of the corresponding network module
     * @param Adtype network type key of the ad to load
     */
    private void callAdNetwork(String Adtype) {

        LogUtil.write_Log("","callAdNetwork");
        // Only the first attempt goes through AdWeight; later attempts come from loadFailed with
        // the index at 1 or more, use the list entry as it is, and log a request first.
        if (n_nFailCount<1){
            AdWeight adWeight = new AdWeight(mActivity, mAdList, ADS.ADTYPE.TYPE_REWARD.getName());
            // applyWeight chooses the starting entry; its weight order becomes the index from
            // which failover continues.
            AdEntry weightEntry = adWeight.applyWeight(mAdinfo,0);
            LogUtil.write_Log("AdWeight","getOrder : "+mAdinfo.getOrder());

            // With no weighted entry the index jumps to the last position, so loadFailed below
            // raises it to the list size and ends the whole load: for a list of 3 the index goes
            // to 2, then 3, which is not below 3, so the listener gets the failure at once.
            if (weightEntry == null){
                n_nFailCount = mAdList.size()-1;
                mAdinfo = mAdList.get(n_nFailCount);
                new BMAdError(114).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),mAdinfo);
                return;
            }

            LogUtil.write_Log("AdWeight","weightEntry getOrder : "+weightEntry.getOrder());

            // Example: if the weighted entry has weight order 1 in a list of 3 and fails,
            // loadFailed tries index 2 next and then gives up; index 0 is not tried.
            n_nFailCount = weightEntry.getWeightorder();
            mAdinfo = weightEntry;
            Adtype = weightEntry.getAdtype();
        }
        else {
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_REQ.getName(),mAdinfo);
        }
        // Only the reflective cases assign runResult; the direct adapter classes and the
        // cross-call path leave it null, so their outcome is not checked after the switch.
        Reflection.RunResult runResult=null;
        // Cases are keyed by the network key of the entry being tried; an unmatched key falls to
        // default, which starts no load and reports no failure, so the status stays LOADING.
        switch(Adtype){
            case "ce56da00-1a18-11e9-9ed2-02c31b446301": //Admob
                // A new direct adapter is created on every attempt and replaces any earlier one in
                // the field, which is the instance show later uses.
                AdnetworkGoogleAdMob = new RewardGoogleAdMob();
                AdnetworkGoogleAdMob.loadReward(this, mAdinfo,labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e": //GAM
                AdNetworkGoogleAdManager = new RewardGoogleAdManager();
                AdNetworkGoogleAdManager.loadReward(this, mAdinfo,labelInfo);
                break;
            case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08": //Atom
                // Each reflective case loads the adapter class named by its ClassName constant,
                // points it at an adapter package with a "reward" detail, and invokes its load
                // method with this module, the entry and labelInfo.
                AdNetworkAtomNew = new Reflection(ClassName.ATOM.pop());
                AdNetworkAtomNew.setAll( PackageName.FNC_ADAPTER.addDetail("reward") );
                runResult = AdNetworkAtomNew.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;
            case "b0745bea-6069-11eb-8e02-021baddf8c08": //Fyber
                // This case and three others create their Reflection once and reuse it on later
                // attempts, while the other reflective cases build a new one each time.
                if ( AdNetworkFyber == null )
                {
                    AdNetworkFyber = new Reflection(ClassName.FYBER.pop());
                }
                AdNetworkFyber.setAll( PackageName.FNC_ADAPTER.addDetail("reward") );
                runResult = AdNetworkFyber.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;
            case "6c470ac8-6069-11eb-8e02-021baddf8c08": //Tapjoy
                AdNetworkTapjoy = new Reflection(ClassName.TAPJOY.pop());
                AdNetworkTapjoy.setAll(PackageName.FNC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkTapjoy.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;
            case "c7923801-a94e-11ea-8e02-021baddf8c08": //Adpie
                AdNetworkAdpie = new Reflection(ClassName.ADPIE.pop());
                AdNetworkAdpie.setAll(PackageName.FNC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkAdpie.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "ec4a2c71-58c8-11ed-a117-026864a21938": //PubMatic
                AdNetworkPubMatic = new Reflection(ClassName.PUBMATIC.pop());
                AdNetworkPubMatic.setAll(PackageName.FNC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkPubMatic.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "f797ee95-1172-11ed-a117-026864a21938": //Prebid
                if ( AdNetworkPrebid == null )
                {
                    AdNetworkPrebid = new Reflection(ClassName.PREBID.pop());
                }
                AdNetworkPrebid.setAll(PackageName.FNC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkPrebid.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "e0d7c94e-d391-11e9-9e1d-02c31b446301": //AdColony
                AdNetworkAdColony = new Reflection(ClassName.ADCOLONY.pop());
                // This case and the following five use FC_ADAPTER as the package constant, unlike
                // the other reflective cases, which use FNC_ADAPTER.
                AdNetworkAdColony.setAll(PackageName.FC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkAdColony.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;
            case "2e88609b-d916-11e9-9e1d-02c31b446301": //UnityAds
                if ( AdNetworkUnityAds == null )
                {
                    AdNetworkUnityAds = new Reflection(ClassName.UNITYADS.pop());
                }
                AdNetworkUnityAds.setAll(PackageName.FC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkUnityAds.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "b45c4d16-fa13-11e9-9e1d-02c31b446301": //AppLovin
                if ( AdNetworkApplovin == null )
                {
                    AdNetworkApplovin = new Reflection(ClassName.APPLOVIN.pop());
                }
                AdNetworkApplovin.setAll(PackageName.FC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkApplovin.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "f32a2be4-476b-4ddb-85dc-27e98e81e111": //InMobi
                AdNetworkInMobi = new Reflection(ClassName.INMOBI.pop());
                AdNetworkInMobi.setAll(PackageName.FC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkInMobi.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;
            case "defa83bc-d2e0-11ea-8e02-021baddf8c08": //IronSource
                AdNetworkIronSource = new Reflection(ClassName.IRONSOURCE.pop());
                AdNetworkIronSource.setAll(PackageName.FC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkIronSource.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;
            case "1e1947d2-eff2-11e9-9e1d-02c31b446301": //Vungle
                AdNetworkVungle = new Reflection(ClassName.VUNGLE.pop());
                AdNetworkVungle.setAll(PackageName.FC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkVungle.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08": //Pangle
                AdNetworkPangle = new Reflection(ClassName.PANGLE.pop());
                AdNetworkPangle.setAll(PackageName.FNC_ADAPTER.addDetail("reward"));
                runResult = AdNetworkPangle.run(MethodName.LOAD.pop(),this, mAdinfo,labelInfo);
                break;

            case "e2678be7-2fbf-11ec-8e02-021baddf8c08": //Cross call
                // Without a cross-call listener the entry counts as failed and failover moves on;
                // with one, the entry is handed over and nothing here tracks the result.
                if (CrossCallListener == null) {
                    new BMAdError(115).printMsg();
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),mAdinfo);
                }
                else {
                    CrossCallListener.onCalled(mAdinfo);

                }
                break;
            default: break;
        }
        // A reflective call that reports an error counts as a load failure and advances to the
        // next entry; because loadFailed calls callAdNetwork again, consecutive reflective errors
        // walk through the list within this one call stack.
        if( (runResult!=null) && runResult.isError())
        {
            LogUtil.write_Log("","Reflection callNetwork Error");
            new BMAdError(115).printMsg();
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),mAdinfo);
        }

    }

    /**
     *
     * Set the return value according to the web load
     * @param LogType Results of download require information
     * @param AdEntry LogType provided entry information
     */
    public void processCallResult(String LogType,AdEntry AdEntry) {
        // Adapters report a result here; any log type other than TYPE_LOAD, including null, counts
        // as a failure and goes to loadFailed with that type, so it is logged and failover
        // continues.
        if(ADS.LOGTYPE.TYPE_LOAD.getName().equals(LogType)){
            loadAd(AdEntry);
        }
        else{
            new BMAdError(115).printMsg();
            loadFailed(LogType,AdEntry);
        }
    }

    /**
     * Marks the ad as loaded and notifies the listener
     */
    public void loadAd(AdEntry AdEntry) {
        // Only the first success of a load cycle changes state: the index resets to 0 so the next
        // load starts again with the weighted pick, and the load is logged once; repeated calls
        // still notify the listener.
        if(!isLoaded()) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            n_nFailCount = 0;
            ConnectionUtil.send_Log(this.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(),AdEntry);
        }
        if(mRewardListener!=null){
            mRewardListener.onLoadAd();
        }
    }
    /**
     * Shows the ad of the network that loaded successfully
     */
    public void show() {

        // Dispatches on nSuccesCode to the adapter field filled during loading; the cross-call key
        // and unmatched values, including "-1", do nothing.
        switch(nSuccesCode){
            case "ce56da00-1a18-11e9-9ed2-02c31b446301": //Admob
                AdnetworkGoogleAdMob.Show();
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e": //GoogleAdManager
                AdNetworkGoogleAdManager.Show();
                break;
            case "ee5efa3b-6dd9-11ec-8e02-021baddf8c08": //Atom
                AdNetworkAtomNew.run(MethodName.SHOW.pop());
                break;
            case "b0745bea-6069-11eb-8e02-021baddf8c08": //Fyber
                AdNetworkFyber.run(MethodName.SHOW.pop());
                break;
            case "f797ee95-1172-11ed-a117-026864a21938": //Prebid
                AdNetworkPrebid.run(MethodName.SHOW.pop());
                break;
            case "6c470ac8-6069-11eb-8e02-021baddf8c08": //Tapjoy
                AdNetworkTapjoy.run(MethodName.SHOW.pop());
                break;
            case "c7923801-a94e-11ea-8e02-021baddf8c08": //Adpie
                AdNetworkAdpie.run(MethodName.SHOW.pop());
                break;
            case "ec4a2c71-58c8-11ed-a117-026864a21938": //PubMatic
                AdNetworkPubMatic.run(MethodName.SHOW.pop());
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301": //AdColony
                AdNetworkAdColony.run(MethodName.SHOW.pop());
                break;
            case "2e88609b-d916-11e9-9e1d-02c31b446301": //UnityAds
                AdNetworkUnityAds.run(MethodName.SHOW.pop());
                break;
            case "b45c4d16-fa13-11e9-9e1d-02c31b446301": //AppLovin
                AdNetworkApplovin.run(MethodName.SHOW.pop());
                break;
            case "f32a2be4-476b-4ddb-85dc-27e98e81e111": //InMobi
                AdNetworkInMobi.run(MethodName.SHOW.pop());
                break;
            case "defa83bc-d2e0-11ea-8e02-021baddf8c08": //IronSource
                AdNetworkIronSource.run(MethodName.SHOW.pop());
                break;
            case "1e1947d2-eff2-11e9-9e1d-02c31b446301": //Vungle
                AdNetworkVungle.run(MethodName.SHOW.pop());
                break;
            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08": //Pangle
                AdNetworkPangle.run(MethodName.SHOW.pop());
                break;
            default : break;
        }
    }
    /**
     * Forwards the pause of the app to the active network adapters
     */
    public void onPause() {

        // Nothing is forwarded when no activity was supplied, as with the Context-only
        // constructors.
        if(this.mActivity != null){

            // Only adapters whose field is non-null get a call; the three that are only destroyed
            // here, with no pause or stop, get no matching call in onResume.
            if (AdNetworkGoogleAdManager != null) {
                AdNetworkGoogleAdManager.onPause();
                AdNetworkGoogleAdManager.onDestroy();
            }
            if (AdNetworkFyber != null){
                AdNetworkFyber.run(MethodName.ONDESTROY.pop());
            }
            if (AdNetworkPrebid != null){
                AdNetworkPrebid.run(MethodName.ONDESTROY.pop());
            }
            if (AdNetworkAdColony != null){
                AdNetworkAdColony.run(MethodName.ONPAUSE.pop());
            }
            if (AdNetworkIronSource != null){
                AdNetworkIronSource.run(MethodName.ONPAUSE.pop());
            }
            if (AdNetworkTapjoy != null){
                AdNetworkTapjoy.run(MethodName.ONSTOP.pop());
            }
            if (AdNetworkPubMatic != null){
                AdNetworkPubMatic.run(MethodName.ONDESTROY.pop());
            }
        }
    }

    /**
     * Forwards the resume of the app to the active network adapters
     */
    public void onResume() {

        if(this.mActivity != null){

            // Each call here matches a step in onPause: resume for the adapters that were paused,
            // and start for the one that was stopped.
            if (AdNetworkGoogleAdManager != null)
                AdNetworkGoogleAdManager.onResume();
            if (AdNetworkAdColony != null)
                AdNetworkAdColony.run(MethodName.ONRESUME.pop());
            if (AdNetworkIronSource != null)
                AdNetworkIronSource.run(MethodName.ONRESUME.pop());
            if (AdNetworkTapjoy != null)
                AdNetworkTapjoy.run(MethodName.ONSTART.pop());
        }

    }

    /**
     * Logs the completion of the ad and notifies the listener
     */
    public void loadCompleted(AdEntry AdEntry) {
        // Completion is logged before the listener is told; a null listener only skips the
        // notification.
        ConnectionUtil.send_Log(this.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(),AdEntry);
        if(mRewardListener!=null)
        mRewardListener.onCompleteAd();
    }
    /**
     * Notifies the listener that the ad was closed
     */
    public void loadClosed(AdEntry AdEntry) {
        // Unlike the other callbacks, closing is not logged and does not change the load status.
        if(mRewardListener !=null)
        mRewardListener.onCloseAd();
    }
    /**
     * Logs a click on the ad and notifies the listener
     */
    public void loadClicked(AdEntry AdEntry) {
        ConnectionUtil.send_Log(this.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(),AdEntry);
        if(mRewardListener!=null)
        mRewardListener.onClickAd();
    }
    /**
     * Logs the failure and tries the next ad in the list;
     * notifies the listener when no ad is left.
     */
    public void loadFailed(String LogType, AdEntry AdEntry) {
        // A null entry leaves nothing to log or advance from: the status returns to IDLE and the
        // listener fails right away, while the index is left as it was.
        if(AdEntry==null){
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if(mRewardListener!=null)
                mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
        }
        else {

            ConnectionUtil.send_Log(this.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), LogType, AdEntry);
            LogUtil.write_Log("","loadFailed adEntryInfo : "+AdEntry.toString());

            // Failover step: the index moves to the next list entry, for example from 0 to 1, and
            // that entry's network key is dispatched; once the index reaches the list size the
            // attempt ends.
            n_nFailCount++;

            if (n_nFailCount < mAdList.size()) {
                mAdinfo = mAdList.get(n_nFailCount);
                callAdNetwork(mAdinfo.getAdtype());

            } else {
                n_nFailCount = 0;
                // The no-show log carries the last entry tried, and the index resets so a later
                // load starts from the first position.
                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mRewardListener != null)
                    mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        }
    }

    /**
     * Logs a skip of the ad and notifies the listener
     */
    public void loadSkipped(AdEntry AdEntry){
        ConnectionUtil.send_Log(this.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(),AdEntry);
        if(mRewardListener!=null)
            mRewardListener.onSkipAd();
    }
    /**
     * Resets the load state, logs the show to the server and notifies the listener
     */
    public void showAd(AdEntry AdEntry){
        // Resetting to IDLE lets the next load call start, and clearing nSuccesCode makes show do
        // nothing until it is set again.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(this.getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(),AdEntry);
        if(mRewardListener!=null){
            mRewardListener.onShowAd();
        }
    }

    /**
     * @return the zone id of the current ad, or null
     */
    private String getZoneId(){
        // Returns null when no ad info has been set.
        return this.mAdinfo!=null?this.mAdinfo.getZoneid():null;
    }
}
