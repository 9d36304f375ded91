/*
 * Manages one Unity banner per zone id. getInstance looks up the shared mInstanceMap and builds a
 * fresh instance when the stored one last failed to load. makeAdView installs a listener that
 * forwards click, load and failure events to the Unity object "BidmadManager" with the zone id,
 * and it keeps isFailed current for that lookup. setLeft and setBottom store dp offsets that
 * loadWithXY and loadWithY read when placing the banner inside a full-screen RelativeLayout over
 * the activity content. View work goes through runOnUiThread on mContext, which is cast to
 * Activity and so must be one.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewListener;
import com.unity3d.player.UnityPlayer;

public class UnityAdView  extends BaseAdView {

    private static String LOG_TAG = "UnityAdView";
    /**
     * Offsets in dp, converted to pixels at load time; both are 0 until setBottom or setLeft runs.
     */
    private int mBottom;
    private int mLeft;
    private RelativeLayout relativeLayout;
    /**
     * Set by the listener after each load result; getInstance reads it to discard a zone's
     * instance whose last load failed.
     */
    private boolean isFailed = false;

    public UnityAdView(String zoneId) {
        super(zoneId);
    }

    public static UnityAdView getInstance(String zoneId){
        OBHLog.write(LOG_TAG,"UnityAdView getInstance");


        // A zone seen before reuses its instance unless its last load failed; in that case the old
        // banner is removed and a new instance takes its place in the map, so the failed one is
        // never returned.
        if(mInstanceMap.containsKey(zoneId)){
            UnityAdView instance  = (UnityAdView) mInstanceMap.get(zoneId);
            if(instance.isFailed){
                instance.removeBanner();

                mInstanceMap.remove(zoneId);

                instance  = new UnityAdView(zoneId);
                mInstanceMap.put(zoneId, instance);

                OBHLog.write(LOG_TAG,"UnityAdView newInstance(F)");
            }
            // Re-read from the map so that both branches return whatever is now stored for the
            // zone.
            instance  = (UnityAdView) mInstanceMap.get(zoneId);

            return instance;
        }
        UnityAdView instance  = new UnityAdView(zoneId);
        mInstanceMap.put(zoneId, instance);

        OBHLog.write(LOG_TAG,"UnityAdView newInstance(N)");

        return instance;
    }

    /**
     * Changes visibility only; the views stay attached, so showBannerView can restore them.
     */
    private void hideBannerView(){
        OBHLog.write(LOG_TAG,"Unity AdView Hide : "+mZoneid);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null){
                    mAdView.setVisibility(View.GONE);
                }
                if(relativeLayout != null){
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void onPause() {
        OBHLog.write(LOG_TAG,"Unity AdView onPause : "+mZoneid);

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pause and resume are passed to the view on the UI thread; nothing happens while
                // mAdView is null.
                if(mAdView != null)mAdView.onPause();
            }
        });
    }
    @Override
    public void onResume() {
        OBHLog.write(LOG_TAG,"Unity AdView onResume");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null) mAdView.onResume();
            }
        });
    }
    /**
     * 오픈비딩 호출 지정된 X,Y축 만큼 정렬된 배너 호출
     * */
    private void loadWithXY() {
        OBHLog.write(LOG_TAG, " 유니티 배너 addView XY");
        // Before SDK init, this reports error 100 through the listener, which also sets isFailed,
        // so the next getInstance for this zone returns a fresh instance.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError errorCode = new BMAdError(100).printMsg();
            if(mListener != null) mListener.onLoadFailAd(errorCode);
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls removeUnityAdView directly rather than removeBanner, so the current view
                // is detached without being paused before it loads again.
                removeUnityAdView();
                if(mAdView != null){
                    mAdView.setFullBanner(false);
                    mAdView.load();
                    relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Left margin is mLeft dp and bottom margin is mBottom dp, each multiplied by
                    // density and truncated: mLeft 10 and mBottom 20 at density 2.625 give 26 px
                    // and 52 px.
                    adLayout.setMargins((int) (mLeft * mContext.getResources().getDisplayMetrics().density), 0, 0, (int) (mBottom * mContext.getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(adLayout);
                    relativeLayout.addView(mAdView);
                    ((Activity) mContext).addContentView(relativeLayout, rlLayoutParams);
                }
            }
        });
    }

    /**
     * 오픈비딩 호출 지정된 Y축 만큼 띄워 가로 중앙 정렬된 배너 호출
     * */
    private void loadWithY() {
        OBHLog.write(LOG_TAG, " 유니티 배너 addView Y");
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError errorCode = new BMAdError(100).printMsg();
            if(mListener != null) mListener.onLoadFailAd(errorCode);
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeUnityAdView();
                if(mAdView != null){
                    mAdView.setFullBanner(false);
                    mAdView.load();
                    relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Centered horizontally at the bottom, so only mBottom applies and mLeft is
                    // not read here.
                    adLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adLayout.setMargins(0, 0, 0, (int) (mBottom * mContext.getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(adLayout);
                    relativeLayout.addView(mAdView);
                    ((Activity) mContext).addContentView(relativeLayout, rlLayoutParams);
                }
            }
        });
    }

    private void makeAdView(){
        setObject();
        mListener = new AdViewListener() {
            @Override
            public void onClickAd() {
                // Each event goes to Unity as a UnitySendMessage to "BidmadManager" with the zone
                // id, so one receiver can tell banners apart.
                UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerClick", mZoneid);
            }

            @Override
            public void onLoadAd() {
                isFailed = false;
                UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerLoad", mZoneid);
            }


            @Override
            public void onLoadFailAd(BMAdError errorCode) {
                isFailed = true;
                // The failure payload is the zone, a plus sign, then code and message: zone "z1"
                // with code 100 gives "z1+[code: 100][message: …]".
                String errorMessage = "[code: "+errorCode.getErrorcode()+"][message: "+errorCode.getMsg()+"]";
                UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerLoadFail", mZoneid+"+"+errorMessage);
            }
        };
        mAdView.setAdViewListener(mListener);
    }
    /**
     * Pauses the view, then detaches it; getInstance calls this before dropping a failed instance.
     */
    private void removeBanner(){
        OBHLog.write(LOG_TAG,"Unity AdView Remove : "+mZoneid);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null){
                    mAdView.onPause();
                    removeUnityAdView();
                }
            }
        });
    }
    /**
     * 배너 광고 삭제
     */
    private void removeUnityAdView() {
        // Only detaches the banner and keeps the view itself, so a later load can add the same
        // mAdView to a new wrapper, which requires it to have no parent first.
        if(mAdView  != null && mAdView.getParent() != null){
            OBHLog.write(LOG_TAG,"Unity banner AD remove : ");
            ((ViewGroup)mAdView.getParent()).removeView(mAdView);
        }
        if(relativeLayout  != null && relativeLayout.getParent() != null){
            OBHLog.write(LOG_TAG,"Unity banner AD remove Layout : ");
            ((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
        }
    }
    /**
     * Must be called before loadWithXY or loadWithY, which read mBottom when they run rather than
     * when it is set.
     */
    private void setBottom(int bottom){
        this.mBottom = bottom;
    }
    private void setLeft(int left){
        this.mLeft = left;
    }
    /**
     * Restores visibility on both the banner and its wrapper without reloading, undoing
     * hideBannerView.
     */
    private void showBannerView(){
        OBHLog.write(LOG_TAG,"Unity AdView Show : "+mZoneid);

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null){
                    mAdView.setVisibility(View.VISIBLE);
                }
                if(relativeLayout != null){
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
