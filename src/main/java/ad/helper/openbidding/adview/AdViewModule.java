/*
 * A banner container view that fetches ad serving data and shows the ad chosen from it. load
 * starts a Timer that calls reqServingData at once and then every nIntervalTime. The
 * DataParsingTask callback either hands the whole entry list to a nested SDK AdViewModule through
 * callBidmadAd, or sends one entry through callOBHAd and callAdNetwork to an AdViewGoogleAdMob
 * adapter. loadSuccess, loadFailed and loadClicked are the result hooks: they either log and
 * notify AdViewListener, or pass a cross-called entry's result back to the nested view through
 * sendCallResult. setAdInfo must run before setObhVersion or any load, because it creates mAdinfo.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.CrossCallListener;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * OBH Banner Ad View
 */
public class AdViewModule extends BaseAdLayout {
    /**
     * Keeps the given context, and keeps it as the activity only when it is an Activity; otherwise
     * mActivity stays null and callBidmadAd falls back to mContext.
     */
    public AdViewModule(Context context) {
        super(context);
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        initUI();
    }

    /**
     * The view and mContext get the application context while the activity is kept apart in
     * mActivity, so callBidmadAd builds the nested view with the activity.
     */
    public AdViewModule(Activity context) {
        super(context.getApplicationContext());
        mActivity = context;
        mContext = context.getApplicationContext();
        initUI();
    }

    private Context mContext;
    private Activity mActivity;
    /**
     * mTimer and mTimerTask are both nulled by onPause so that load can make fresh ones; a
     * cancelled TimerTask cannot be scheduled again.
     */
    Timer mTimer;
    private RelativeLayout mLoadLayout;
    private View mLoadView;
    private AdViewGoogleAdMob AdNetworkGoogleAdMob = null;
    /**
     * Created by setAdInfo from the zone id; callOBHAd later replaces it with the served entry,
     * and reqServingData then sends whatever entry it holds.
     */
    protected AdEntry mAdinfo;
    private AdViewListener AdViewListener = null;
    /**
     * Refresh period in milliseconds, 60 s by default, kept between 60 s and 120 s by setInterval.
     */
    private long nIntervalTime = 60 * 1000;
    TimerTask mTimerTask;
    /**
     * Set true by the first onPause; until then onResume does nothing.
     */
    private boolean isFirst = false;
    /**
     * True by default; read by setPlaceCenter to pick the layout size and copied to the nested
     * view in callBidmadAd.
     */
    private boolean isFullBanner = true;
    private com.prilatec.sdk.adview.AdViewModule bidmadAdView = null;

    private DeviceInfo info;

    /**
     * Sends one request without a timer; an exception thrown while starting it is only logged.
     */
    public void onceLoad() {
        try {
            reqServingData(getContext());
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView onceLoad error : " + e.toString());
        }
    }

    /**
     * The first request runs at once on the Timer thread (delay 0), then one every nIntervalTime
     * ms. A second call while the timer exists changes nothing, so a new interval applies only
     * after onPause has cleared the timer.
     */
    public void load() {
        try {
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        reqServingData(getContext());
                    }
                };
            }
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.scheduleAtFixedRate(mTimerTask, 0, nIntervalTime);
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView load error : " + e.toString());
        }
    }

    public void setAdInfo(String ZoneID){
        mAdinfo = new AdEntry(ZoneID);
    }

    /**
     * Needs setAdInfo to have run, since mAdinfo is created there.
     */
    public void setObhVersion(String Version){
        mAdinfo.setObhversion(Version);
    }

    /**
     * Tears down through onPause and then calls load, which gives a fresh timer and an immediate
     * request.
     */
    public void onResume() {
        if (getContext() != null && isFirst) {
            onPause();
            load();
        }
    }

    /**
     * Pauses and destroys the AdViewGoogleAdMob adapter and pauses the nested view. It then
     * cancels and drops the timer, and arms onResume by setting isFirst.
     */
    public void onPause() {
        OBHLog.write("AdmobOpenBiddingHeler", "onPause : " + (getContext() != null));
        if (getContext() != null) {
            isFirst = true;
            if (AdNetworkGoogleAdMob != null) {
                AdNetworkGoogleAdMob.onPause();
            }
            if (AdNetworkGoogleAdMob != null) {
                AdNetworkGoogleAdMob.onDestroy();
            }

            if (bidmadAdView != null){
                bidmadAdView.onPause();
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }
    }

    public void setAdViewListener(AdViewListener acl){
        this.AdViewListener = acl;
    }

    /**
     * Takes seconds, clamps them to 60..120 and stores milliseconds: 30 gives 60000, 90 gives
     * 90000, and 200 gives 120000.
     */
    public void setInterval(int time) {
        if (time > 120) {
            nIntervalTime = 120 * 1000;
        } else if (time < 60) {
            nIntervalTime = 60 * 1000;
        } else {
            nIntervalTime = (long) time * 1000;
        }
    }

    // Call Ad Network
    private void callAdNetwork(final String sAdType, AdEntry AdInfo) {
        String cAdType = sAdType;

        // Cross-called entries skip the request log and the weight roll. Other entries log a
        // request, and a missed weight roll blanks the type so that the default branch reports a
        // failure.
        if (!AdInfo.isCrossCall()) {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), AdInfo);
            if (!AdWeight.isHit(AdInfo.getWeight())) {
                cAdType = "";
            }
        }

        // Both ids go to one lazily made AdViewGoogleAdMob that is reused on later calls; any
        // other or blanked type prints error 111 and goes through loadFailed.
        switch (cAdType) {
            case "e2678be7-2fbf-11ec-8e02-021baddf8c08":
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                if (AdNetworkGoogleAdMob == null) {
                    AdNetworkGoogleAdMob = new AdViewGoogleAdMob();
                }
                AdNetworkGoogleAdMob.loadAdview(this, AdInfo);
                break;
            default:
                BMAdError errorCode = new BMAdError(111);
                errorCode.printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdInfo);
                break;
        }
    }

    /**
     * Replaces whatever is shown with a new com.prilatec.sdk AdViewModule that receives the full entry
     * list; its listener events go to baseOBAdView's listener, read at event time, so a later
     * setAdViewListener still takes effect.
     */
    private void callBidmadAd(AdViewModule baseOBAdView, List<AdEntry> adEntryList){
        removeAdView();

        com.prilatec.sdk.adview.AdViewModule bidmadAdView = null;

        // The activity is preferred when one was given; otherwise the stored context is used.
        if(getCurrentActivity() != null){
            bidmadAdView = new com.prilatec.sdk.adview.AdViewModule(getCurrentActivity());
        }else{
            bidmadAdView = new com.prilatec.sdk.adview.AdViewModule(getCurrentContext());
        }

        bidmadAdView.setFullBanner(isFullBanner());

        bidmadAdView.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd() {
                if (baseOBAdView.getAdViewListener() != null) {
                    baseOBAdView.getAdViewListener().onLoadAd();
                }
            }

            @Override
            public void onLoadFailAd(BMAdError errorCode) {
                if (baseOBAdView.getAdViewListener() != null) {
                    baseOBAdView.getAdViewListener().onLoadFailAd(errorCode);
                }
            }

            @Override
            public void onClickAd() {
                if (baseOBAdView.getAdViewListener() != null) {
                    baseOBAdView.getAdViewListener().onClickAd();
                }
            }
        });

        // Entries that the nested view hands back are loaded here through callOBHAd and
        // callAdNetwork, and their results for the first id in callAdNetwork's switch return
        // through sendCallResult.
        bidmadAdView.setCrossCallListener(new CrossCallListener() {
            @Override
            public void onCalled(AdEntry adEntry) {
                callOBHAd(adEntry);
            }
        });

        // Overwrites the version that setObhVersion stored with Constant.getSDKVersion before the
        // entry goes to the nested view.
        mAdinfo.setObhversion(Constant.getSDKVersion());

        bidmadAdView.load(mAdinfo, adEntryList);

        this.addView(bidmadAdView);

        // Stored in the field so that removeAdView, onPause and sendCallResult reach it; the local
        // variable shadows the field until this line.
        this.bidmadAdView = bidmadAdView;
    }

    /**
     * Pauses and detaches the nested view, but the field keeps its reference. It then detaches the
     * view and wrapper last recorded by setPlaceCenter, each only if it still has a parent.
     */
    private void removeAdView(){
        if(bidmadAdView != null){
            bidmadAdView.onPause();
            this.removeView(bidmadAdView);
        }

        if(mLoadView != null){
            ViewGroup adViewParent = (ViewGroup) mLoadView.getParent();
            if (adViewParent != null) {
                OBHLog.write("AdmobOpenBiddingHeler","banner AD removeView.");
                adViewParent.removeView(mLoadView);
            }
        }

        if(mLoadLayout != null){
            ViewGroup adViewLay = (ViewGroup) mLoadLayout.getParent();
            if (adViewLay != null) {
                OBHLog.write("AdmobOpenBiddingHeler","banner AD remove Layout.");
                adViewLay.removeView(mLoadLayout);
            }
        }
    }

    // Non-UI Thread Ad Server hit
    private void reqServingData(Context context) {
        // The country comes from the DeviceInfo made in initUI, upper-cased, and is written into
        // whatever entry mAdinfo holds at the time.
        mAdinfo.setCountry(info.getCountry().toUpperCase());
        new DataParsingTask(ADS.ADTYPE.TYPE_BANNER.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void complete(final List<AdEntry> adEntryList) {
                // Only the first entry's type decides the route.
                final String adNtwkId = adEntryList.get(0).getAdtype();

                // For example, a list of two entries of any type goes to callBidmadAd, and so does
                // one entry with another type; only a single entry with either of these two ids is
                // loaded directly.
                boolean isAdMob = adNtwkId.equals("ce56da00-1a18-11e9-9ed2-02c31b446301") || adNtwkId.equals("e2678be7-2fbf-11ec-8e02-021baddf8c08");

                // A single AdMob entry is served directly, anything else goes through Bidmad
                if(adEntryList.size() > 1 || (adEntryList.size() == 1 && !isAdMob)){
                    callBidmadAd(AdViewModule.this, adEntryList);
                }else{
                    // Clearing the cross-call flag makes callAdNetwork log a request and roll the
                    // weight for this entry, and sends its results down the logging path of the
                    // result hooks.
                    adEntryList.get(0).setCrossCall(false);
                    callOBHAd(adEntryList.get(0));
                }
            }

            @Override
            public void fail() {
                // Passing null to loadFailed sends no logs; it only clears the ad views and
                // reports error 111 to the listener.
                BMAdError errorCode = new BMAdError(113);
                errorCode.printMsg(null,"Banner Ad Data Parsing Failed");
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
            }
        }).start();
    }

    public void callOBHAd(AdEntry adEntry){
        // From here on mAdinfo is this entry, so the next timed request is sent with it.
        mAdinfo = adEntry;
        OBHLog.write("AdmobOpenBiddingHeler","callOBHAd : " + mAdinfo.toString());
        callAdNetwork(mAdinfo.getAdtype(), mAdinfo);
    }

    /**
     * Goes to the nested view that callBidmadAd created.
     */
    public void sendCallResult(String resultCode, AdEntry adinfo){
        bidmadAdView.processCallResult(resultCode, adinfo);
    }

    // LoadFailed
    protected void loadFailed(String resultMsg, AdEntry AdInfo) {
        boolean isCrossCall = false;

        if (AdInfo != null) {
            isCrossCall = AdInfo.isCrossCall();
        }

        // Only cross-called entries of the first id in callAdNetwork's switch hand the failure
        // back to the nested view. Every other failure, including cross-called entries of the
        // other id, logs the result and a no-show (when an entry is given), removes the ad views
        // and reports error 111 whatever resultMsg was.
        if(isCrossCall && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(AdInfo.getAdtype())){
            sendCallResult(resultMsg, AdInfo);
        }else{
            if (AdInfo != null) {
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), resultMsg, AdInfo);
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), AdInfo);
            }

            removeAdView();

            if (AdViewListener != null) {
                OBHLog.write("AdmobOpenBiddingHeler", "AdViewListener.onFailedAd : ");
                AdViewListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        }
    }

    // LoadSuccess
    protected void loadSuccess(AdEntry AdInfo) {
        // Same split as loadFailed: a cross-called entry of that id reports a load to the nested
        // view, and every other entry logs a load and notifies the listener.
        if(AdInfo.isCrossCall() && "e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(AdInfo.getAdtype())){
            sendCallResult(ADS.LOGTYPE.TYPE_LOAD.getName(), AdInfo);
        }else{
            // Ad View Build Finished
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), AdInfo);

            if (AdViewListener != null) {
                AdViewListener.onLoadAd();
            }
        }
    }

    // Click
    protected void loadClicked(AdEntry AdInfo) {
        // Ad View Clicked Finished
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), AdInfo);

        // Unlike the other hooks there is no cross-call branch, so every click is logged and
        // reported.
        if (AdViewListener != null) {
            AdViewListener.onClickAd();
        }
    }

    // Close
    protected void loadClose() {

    }

    public AdViewListener getAdViewListener(){
        return AdViewListener;
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public Context getCurrentContext() {
        return mContext;
    }

    /**
     * Runs from both constructors. DeviceInfo must exist before reqServingData reads the country;
     * exceptions are only logged.
     */
    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            MobileAds.initialize(getContext());
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "OBH BaseAdView initUI error : " + e.toString());
        }
    }

    /**
     * Removes the current ad views, wraps contentView in a new RelativeLayout, and records both so
     * that the next removeAdView detaches them.
     */
    protected View setPlaceCenter(View contentView, AdEntry AdInfo) {
        removeAdView();

        RelativeLayout ll = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams layoutParams;
        if (isFullBanner()) {
            // A full banner spans the parent's width at content height and is centered.
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ll.setGravity(Gravity.CENTER);
        } else {
            // A non-full banner takes its size from the entry's width and height strings in dp,
            // scaled by screen density: "320" by "50" at density 2.0 gives 640 by 100 px.
            int widthBanner = (int) ((Integer.parseInt(AdInfo.getWidth())) * getContext().getResources().getDisplayMetrics().density);
            int heightBanner = (int) ((Integer.parseInt(AdInfo.getHeight())) * getContext().getResources().getDisplayMetrics().density);
            layoutParams = new RelativeLayout.LayoutParams(widthBanner, heightBanner);
        }

        ll.setLayoutParams(layoutParams);

        ll.addView(contentView);

        mLoadView = contentView;
        mLoadLayout = ll;

        return ll;
    }

    protected boolean isFullBanner() {
        return isFullBanner;
    }

    protected void setFullBanner(boolean isFullBanner) {
        this.isFullBanner = isFullBanner;
    }
}
