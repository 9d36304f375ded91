/*
 * Loads an interstitial ad by trying a list of ad entries in turn, moving to the next entry each
 * time one fails, and later shows the network that succeeded. load opens a cycle only from IDLE.
 * callAdNetwork picks an entry, using a weighted pick on the first try, and starts the matching
 * adapter either directly or through Reflection. Results come back through loadAd, loadFailed or
 * processCallResult. All of these share loadStatus (IDLE, LOADING, LOADED), nFailCount as the
 * index into mAdList, and mAdinfo as the current entry. show dispatches on nSuccesCode to an
 * adapter field set during loading, and showAd returns the module to IDLE.
 */
package com.prilatec.sdk.interstitial;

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
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

/**
 * A BaseAdLayout view, so loadFailed can clear child views with removeAllViews before the next
 * attempt.
 */
public class InterstitialModule extends BaseAdLayout {

    private DeviceInfo info;
    public ARPMLabel mArpmLabel;
    protected ARPMEntry labelInfo;

    /**
     * Each adapter field holds the adapter last built by its case in callAdNetwork. All stay null
     * until that case runs, and show() calls SHOW on whichever one matches nSuccesCode.
     */
    private InterstitialGoogleAdMob AdNetworkGoogleAdMob = null;
    private InterstitialGoogleAdManager AdNetworkGoogleAdManager = null;
    private Reflection AdNetworkAtom = null;
    private Reflection AdNetworkAdpie = null;
    private Reflection AdNetworkPangle = null;
    private Reflection AdNetworkFyber = null;
    private Reflection AdNetworkTapjoy = null;
    private Reflection AdNetworkPubMatic= null;
    private Reflection AdNetworkMobon = null;
    private Reflection AdNetworkPrebid = null;
    private Reflection AdNetworkAdColony = null;
    private Reflection AdNetworkUnity = null;
    private Reflection AdNetworkApplovin = null;
    private Reflection AdNetworkInMobi = null;
    private Reflection AdNetworkIronSource = null;
    private Reflection AdNetworkVungle = null;

    private InterstitialListener InterstitialListener = null;

    protected AdEntry mAdinfo;
    protected List<AdEntry> mAdList;
    protected String directNo;

    /**
     * Index into mAdList of the entry being tried. loadFailed increments it, and the cycle ends
     * once it reaches mAdList.size(). While it is below 1, callAdNetwork uses a weighted pick
     * instead of the passed network id.
     */
    private int nFailCount = 0;

    /**
     * Network id that show() matches against its cases. "-1" matches none, so show() does nothing,
     * and showAd puts it back to "-1".
     */
    public String nSuccesCode = "-1";
    private String _FillRate = "";

    private CrossCallListener CrossCallListener = null;

    /**
     * Moves from IDLE to LOADING in load and from LOADING to LOADED in loadAd. It returns to IDLE
     * in showAd, or in loadFailed once every entry has failed.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * Set only by the Activity constructor and null with the deprecated ones. It is handed to
     * AdWeight and returned by getCurrentActivity.
     */
    private Activity mActivity;

    /**
     * On the first try of a cycle (nFailCount < 1) the network argument is replaced by the adtype
     * of the AdWeight pick. On fallback tries the argument is used as given. Failures from
     * reflection-based adapters go to loadFailed, so a chain of failures recurses once per entry,
     * at most mAdList.size() times.
     */
    private void callAdNetwork(String network) {
        Reflection.RunResult result = null;
        AdEntry mInfo;
        if(nFailCount < 1) {
            mInfo = new AdWeight(mActivity, mAdList, ADS.ADTYPE.TYPE_INTERSTITIAL.getName()).applyWeight(mAdinfo, 0);
            LogUtil.write_Log("AdWeight", "getOrder : "+mAdinfo.getOrder());
            // No weighted pick means the cycle is ended at once. nFailCount is set to the last
            // index, so loadFailed pushes it to size and gives up. For example, with 3 entries it
            // becomes 2, then 3, and 3 < 3 fails, so the listener gets onLoadFailAd.
            if(mInfo == null){
                nFailCount = mAdList.size() - 1;
                mAdinfo = mAdList.get(nFailCount);
                new BMAdError(114).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            } else {
                LogUtil.write_Log("AdWeight", "weightEntry getOrder : "+mInfo.getOrder());
                // Continues the list after the picked entry. For example, a pick with weight order
                // 2 means a later loadFailed tries index 3 next.
                nFailCount = mInfo.getWeightorder();
                mAdinfo = mInfo;
                network = mInfo.getAdtype();
            }
        }else{
            // On fallback tries, this sends a request log for the entry loadFailed just selected.
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
        }

        // Every case hands this module, the current entry and labelInfo to the adapter's load. The
        // reflection cases keep the RunResult so it can be checked after the switch.
        switch (network) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                this.AdNetworkGoogleAdMob = new InterstitialGoogleAdMob();
                this.AdNetworkGoogleAdMob.loadInterstitial(this, mAdinfo, labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                this.AdNetworkGoogleAdManager = new InterstitialGoogleAdManager();
                this.AdNetworkGoogleAdManager.loadInterstitial(this, mAdinfo, labelInfo);
                break;
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                // A Reflection adapter is built from a class name, given its package with setAll,
                // and called with the LOAD method name. These earlier cases use the FNC_ADAPTER
                // package, while the cases from the one after the CrossCallListener case onward
                // use FC_ADAPTER.
                this.AdNetworkAtom = new Reflection(ReflectionFactor.ClassName.ATOM.pop());
                this.AdNetworkAtom.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkAtom.run(ReflectionFactor.MethodName.LOAD.pop(), this, mAdinfo, labelInfo);
                break;
            case "c7923801-a94e-11ea-8e02-021baddf8c08":
                this.AdNetworkAdpie = new Reflection(ReflectionFactor.ClassName.ADPIE.pop());
                this.AdNetworkAdpie.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkAdpie.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
                this.AdNetworkPangle = new Reflection(ReflectionFactor.ClassName.PANGLE.pop());
                this.AdNetworkPangle.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkPangle.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "b0745bea-6069-11eb-8e02-021baddf8c08":
                this.AdNetworkFyber = new Reflection(ReflectionFactor.ClassName.FYBER.pop());
                this.AdNetworkFyber.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkFyber.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "6c470ac8-6069-11eb-8e02-021baddf8c08":
                this.AdNetworkTapjoy = new Reflection(ReflectionFactor.ClassName.TAPJOY.pop());
                this.AdNetworkTapjoy.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkTapjoy.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "ec4a2c71-58c8-11ed-a117-026864a21938":
                this.AdNetworkPubMatic = new Reflection(ReflectionFactor.ClassName.PUBMATIC.pop());
                this.AdNetworkPubMatic.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkPubMatic.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "f797ee95-1172-11ed-a117-026864a21938":
                this.AdNetworkPrebid = new Reflection(ReflectionFactor.ClassName.PREBID.pop());
                this.AdNetworkPrebid.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkPrebid.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            // Hands the entry to CrossCallListener instead of an adapter, so setCrossCallListener
            // must be called before a load reaches this id. result stays null here, so the error
            // check below is skipped.
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08" :
                this.CrossCallListener.onCalled(mAdinfo);
                break;
            case "259737b6-b23d-11e7-8214-02c31b446301" :
                this.AdNetworkMobon = new Reflection(ReflectionFactor.ClassName.MOBON.pop());
                this.AdNetworkMobon.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkMobon.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "1e1947d2-eff2-11e9-9e1d-02c31b446301":
                this.AdNetworkVungle = new Reflection(ReflectionFactor.ClassName.VUNGLE.pop());
                this.AdNetworkVungle.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkVungle.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                this.AdNetworkAdColony = new Reflection(ReflectionFactor.ClassName.ADCOLONY.pop());
                this.AdNetworkAdColony.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkAdColony.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "2e88609b-d916-11e9-9e1d-02c31b446301":
                this.AdNetworkUnity = new Reflection(ReflectionFactor.ClassName.UNITYADS.pop());
                this.AdNetworkUnity.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkUnity.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "b45c4d16-fa13-11e9-9e1d-02c31b446301":
                this.AdNetworkApplovin = new Reflection(ReflectionFactor.ClassName.APPLOVIN.pop());
                this.AdNetworkApplovin.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkApplovin.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "f32a2be4-476b-4ddb-85dc-27e98e81e111":
                this.AdNetworkInMobi = new Reflection(ReflectionFactor.ClassName.INMOBI.pop());
                this.AdNetworkInMobi.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkInMobi.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            case "defa83bc-d2e0-11ea-8e02-021baddf8c08":
                this.AdNetworkIronSource = new Reflection(ReflectionFactor.ClassName.IRONSOURCE.pop());
                this.AdNetworkIronSource.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()));
                result = this.AdNetworkIronSource.run(ReflectionFactor.MethodName.LOAD.pop(), this, this.mAdinfo, labelInfo);
                break;
            // An unmatched id only prints error 111. loadFailed is not called, so no next entry is
            // tried from here.
            default:
                new BMAdError(111).printMsg();
        }
        // result is non-null only after a Reflection run. A reported error is treated like a
        // failed load, so the next entry is tried.
        if(result != null && result.isError()){
            LogUtil.write_Log("", "Reflection callNetwork Error");
            new BMAdError(115).printMsg();
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Writes to whatever entry mAdinfo holds at the time. load and loadFailed replace that entry,
     * so the value is only kept while it stays current.
     */
    private void setAge(int age){
        this.mAdinfo.setAge(age);
    }

    private void setGender(String gender){
        this.mAdinfo.setGender(gender);
    }

    private void setKeyword(String keyword){
        this.mAdinfo.setKeyword(keyword);
    }

    /**
     * @return mActivity
     */
    public Activity getCurrentActivity(){
        return this.mActivity;
    }

    /**
     * Leaves mActivity null, so getCurrentActivity returns null and AdWeight receives null.
     */
    @Deprecated
    public InterstitialModule( Context context ) {
        super(context);
        initUI();
    }

    /**
     * The view is built on the application context, while the Activity itself is kept for
     * getCurrentActivity and AdWeight.
     */
    public InterstitialModule(Activity context){
        super(context.getApplicationContext());
        this.mActivity = context;
        initUI();
    }

    @Deprecated
    public InterstitialModule(Context context, AttributeSet attrs){
        super(context, attrs);
        initUI();
    }

    @Deprecated
    public InterstitialModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }


    /**
     * Reads device info and starts an ARPMLabel.AdidTask for this module. Any exception is logged
     * and swallowed, so construction still completes.
     */
    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            new ARPMLabel.AdidTask(this).execute();
        } catch (Exception e) {
            LogUtil.write_Log("","Bidmad BaseInterstitial initUI error : "+ e.toString());
        }
    }

    /**
    * 광고의 로딩 상태를 반환
    *
    * @return boolean
    */
    public boolean isLoaded() {
        // True only in the LOADED state; IDLE and LOADING both give false.
        if(loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 설정된 AdEntry 를 이용하여 광고요청 작업 수행한다.
     *
     * @param adInfo - AdEntry
     * @param entrys - AdEntry 목록
     */
	public void load(AdEntry adInfo, List<AdEntry> entrys ) {
        // A new cycle starts only from IDLE. If an ad is already LOADED, the listener is told
        // again through loadAd, and a call while LOADING does nothing.
        if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())){
            loadStatus = ADS.LOADSTATUS.LOADING.getName();
            this.mAdList = entrys;
            // nFailCount is reset to 0 at the start of a fresh cycle, so the first entry seeds
            // mAdinfo. entrys must be non-empty.
            nFailCount = 0;
            this.mAdinfo = mAdList.get(nFailCount);
            // Copies adid and obhversion from the caller's entry onto the list's first entry,
            // which becomes mAdinfo.
            this.mAdinfo.setAdid(adInfo.getAdid());
            this.mAdinfo.setObhversion(adInfo.getObhversion());
            callAdNetwork(this.mAdinfo.getAdtype());
        }else if(isLoaded()){
            loadAd();
        }
	}

    /**
     * View 가 성공적으로 로드되었을때 호출되는 메서드
     */
    public void loadAd() {
        // Clears _FillRate on every call.
        _FillRate = "";
        // The state change and LOAD log happen only on the first success. Repeat calls, such as
        // load while LOADED, only notify the listener again.
        if(!isLoaded()){
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
        }
        if (InterstitialListener != null)
        {
            InterstitialListener.onLoadAd();
        }
    }

	/**
	 * 광고가 닫혔을 때 listener 에 알린다.
	 */
    public void loadClose() {
        if( InterstitialListener != null )
        {
            InterstitialListener.onCloseAd();
        }
    }

    /**
     * 광고 Load 가 실패하였을 때 호출되는 메서드
     *
     * @param logType - 실패 로그타입
     */
    public void loadFailed(String logType) {
        // Increments the index first, so the entry that just failed is skipped. The failure log is
        // sent for that entry before mAdinfo moves on. For example, with 2 entries starting at 0,
        // one failure tries index 1, and a second failure makes it 2, which ends the cycle.
        this.nFailCount++;
        removeAllViews();
        LogUtil.write_Log("bidmad",this.mAdinfo.toString());
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), logType, mAdinfo);

        if (nFailCount < mAdList.size())
        {
            mAdinfo = mAdList.get(nFailCount);
             // nFailCount is now at least 1, so callAdNetwork uses this entry as given instead of
             // making a weighted pick.
             callAdNetwork(this.mAdinfo.getAdtype());
        }
        else
        {
            // When every entry has failed, the module goes back to IDLE so load can start again. A
            // NOSHOW log is sent for the last entry, the index is reset and the listener gets the
            // error 111 message.
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
            nFailCount = 0;
            if (InterstitialListener!= null)
            {
                InterstitialListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        }
    }

    /**
     * Any logType other than the LOAD type counts as a failure and is passed on as the log type
     * for loadFailed.
     */
    public void processCallResult(String logType, AdEntry mAdInfo){
        if(ADS.LOGTYPE.TYPE_LOAD.getName().equals(logType)){
            loadAd();
        }else{
            new BMAdError(115).printMsg();
            loadFailed(logType);
        }
    }

    /**
     * 광고를 요청할 interstitialInfo 정보를 설정하는 메서드
     *
     * @param adInfo - AdEntry 생성 문자열
     */
    public void setAdInfo(String adInfo) {
        // Parses the string into a new entry and keeps its directNo. A later load replaces mAdinfo
        // with the list's first entry.
        this.mAdinfo = new AdEntry(adInfo);
        this.directNo = mAdinfo.getDirectNo();
    }

	/**
	 * CrossCall 등 출력기능 등록을 위한 listener 설정 메서드
	 * 
	 * @param listener
	 *            - CrossCallListener
	 */
	public void setCrossCallListener( CrossCallListener listener ) {
        CrossCallListener = listener;
	}

    /**
     * Interstitial 의 이벤트 발생
     * @param listener - InterstitialListener
     */
    public void setInterstitialListener( InterstitialListener listener ) {
        InterstitialListener = listener;
    }

    /**
     * 광고 출력을 위한 실제동작 메서드
     */
	public void show() {
        _FillRate = "";
		// Matches nSuccesCode against the same ids as callAdNetwork, except the CrossCallListener
		// id. There is no default, so an unmatched code, including "-1", shows nothing. A matched
		// case uses the adapter field its load case created.
		switch (nSuccesCode) {
        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
        	AdNetworkGoogleAdMob.Show();
    		break;
        case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
            AdNetworkGoogleAdManager.Show();
            break;
		case "2d4833cf-330b-11e8-bbc3-02c31b446301":
			AdNetworkAtom.run(ReflectionFactor.MethodName.SHOW.pop());
			break;
		case "c7923801-a94e-11ea-8e02-021baddf8c08":
            AdNetworkAdpie.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
		case "640ab9f2-d8b8-11eb-8e02-021baddf8c08":
            AdNetworkPangle.run(ReflectionFactor.MethodName.SHOW.pop());
			break;
		case "b0745bea-6069-11eb-8e02-021baddf8c08":
            AdNetworkFyber.run(ReflectionFactor.MethodName.SHOW.pop());
			break;
		case "6c470ac8-6069-11eb-8e02-021baddf8c08":
            AdNetworkTapjoy.run(ReflectionFactor.MethodName.SHOW.pop());
			break;
		case "ec4a2c71-58c8-11ed-a117-026864a21938":
            AdNetworkPubMatic.run(ReflectionFactor.MethodName.SHOW.pop());
			break;
		case "f797ee95-1172-11ed-a117-026864a21938":
            AdNetworkPrebid.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
		case "259737b6-b23d-11e7-8214-02c31b446301":
            AdNetworkMobon.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
        case "2e88609b-d916-11e9-9e1d-02c31b446301":
            AdNetworkUnity.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
        case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
            AdNetworkAdColony.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
        case "b45c4d16-fa13-11e9-9e1d-02c31b446301":
            AdNetworkApplovin.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
        case "f32a2be4-476b-4ddb-85dc-27e98e81e111":
            AdNetworkInMobi.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
        case "defa83bc-d2e0-11ea-8e02-021baddf8c08":
            AdNetworkIronSource.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
        case "1e1947d2-eff2-11e9-9e1d-02c31b446301":
            AdNetworkVungle.run(ReflectionFactor.MethodName.SHOW.pop());
            break;
		}
	}

	/**
	 * 광고 화면을 출력하는 기능을 위한 동작
	 */
	public void showAd() {
        // Resets to IDLE and "-1" so a new load cycle can begin. mAdinfo still holds the loaded
        // entry, which is the one logged as SHOW.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
		nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);

		if (InterstitialListener != null)
		{
			InterstitialListener.onShowAd();
		}
	}

}
