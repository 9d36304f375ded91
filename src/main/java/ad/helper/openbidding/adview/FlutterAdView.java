/*
 * Bridges a banner ad to Flutter over a MethodChannel. initChannel registers a handler that turns
 * Dart calls into makeAdView, load, setInterval, remove, hide and show, and the ad listener sends
 * click, load and failure events back over the same channel. makeAdView is expected before load:
 * it installs mListener, without which load's init failure goes unreported, and it attaches that
 * listener to mAdView. View work runs on the UI thread via runOnUiThread, and the banner sits
 * inside a full-screen RelativeLayout added on top of the activity's content.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterAdView extends BaseAdView{

    /**
     * Created once by initChannel and then reused; the listener built in makeAdView sends every
     * event through it.
     */
    private MethodChannel mChannel;
    /**
     * Full-screen wrapper around the banner; load replaces it each time, and hide, show and remove
     * act on whichever one is current.
     */
    private RelativeLayout relativeLayout;

    public FlutterAdView(Activity activity) {
        super(activity);
    }

    /**
     * 배너 뷰 생성 및 Flutter 채널로 이벤트를 전달하는 리스너 등록
     * */
    private void makeAdView(String zoneId){LogUtil.write_Log("FlutterBanner", "FlutterBanner - OBH ");

        // The zone id is stored before setObject runs; the RelativeLayout made here only serves
        // hide and show until load replaces it.
        this.mZoneid = zoneId;
        setObject();

        relativeLayout = new RelativeLayout(mActivity);
        mListener = new AdViewListener() {
            @Override
            public void onClickAd() {
                LogUtil.write_Log("FlutterBanner", "onClickAd");
                mChannel.invokeMethod("onClickAd", null);
            }

            @Override
            public void onLoadAd() {
                LogUtil.write_Log("FlutterBanner", "onLoadAd");
                mChannel.invokeMethod("onLoadAd", null);
            }

            @Override
            public void onLoadFailAd(BMAdError errorCode) {
                LogUtil.write_Log("FlutterBanner", "onLoadFailAd");
                // A failed load pauses the view, then sends only the message text, not the code,
                // as the onFailAd argument; load's init check also reaches here with error 100.
                mAdView.onPause();
                mChannel.invokeMethod("onFailAd", errorCode.getMsg());
            }
        };
        mAdView.setAdViewListener(mListener);
    }

    public void removeBanner(){
        LogUtil.write_Log("","Flutter AdView Hide : ");
        // Detaching views must happen on the UI thread, so the work is posted there: the view is
        // paused first, then removeView detaches both the banner and its wrapper.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null){
                    mAdView.onPause();
                    removeView();
                }
            }
        });
    }
    protected void removeView() {
        if(mAdView  != null && mAdView.getParent() != null){
            LogUtil.write_Log("","Flutter banner AD remove : ");
            ((ViewGroup)mAdView.getParent()).removeView(mAdView);
            // Clears the banner's children after detaching it; the wrapper is handled separately
            // below because load adds it directly to the activity content.
            mAdView.removeAllViews();
        }
        if(relativeLayout  != null && relativeLayout.getParent() != null){
            LogUtil.write_Log("","Flutter banner AD remove Layout : ");
            ((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
        }
    }


    public void hideBannerView(){
        LogUtil.write_Log("","Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null){
                    // Hiding only changes visibility and leaves the views attached, so
                    // showBannerView can restore them without reloading.
                    mAdView.setVisibility(View.GONE);
                }
                if(relativeLayout != null){
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    public void showBannerView(){
        LogUtil.write_Log("","Flutter AdView Show : ");
        mActivity.runOnUiThread(new Runnable() {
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

    public void initChannel(BinaryMessenger messenger, String method_channel_id){
        // Enables SDK debugging on every call, even when the channel already exists.
        Common.setDebugging(true);

        // The null check keeps the first channel and its id, so a later call with a different id
        // is ignored.
        if(mChannel == null){
            mChannel = new MethodChannel(messenger, method_channel_id);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {

                    switch (call.method){
                        case "makeAdView":
                                String zoneId = call.argument("zoneId");
                                makeAdView(zoneId);
                            break;
                        case "load":
                            // The argument is unboxed to int, so Dart must send y here (and sec
                            // below); a missing value throws NullPointerException before load
                            // runs.
                            int y = call.argument("y");
                            load(y);
                            break;
                        case "setInterval":
                                int sec = call.argument("sec");
                                setInterval(sec);
                            break;
                        case "removeBanner":
                            removeBanner();
                            break;
                        case "hideBanner":
                            hideBannerView();
                            break;
                        case "showBanner":
                            showBannerView();
                            break;
                        default:
                            // Unknown methods answer notImplemented; known methods answer success
                            // after the switch.
                            result.notImplemented();
                            return;
                    }
                    result.success(null);
                }
            });
        }
    }


    /**
     * 오픈비딩 호출 하단 여백 y(dp)만큼 띄운 중앙 정렬 배너 호출
     * */
    public void load(int y) {
        LogUtil.write_Log("FlutterBanner", " Flutter addView ");
        // Until SDK init has completed, load reports error 100 through mListener instead of
        // placing a view; if no listener exists yet, it returns silently.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError errorCode = new BMAdError(100).printMsg();
            if(mListener != null) mListener.onLoadFailAd(errorCode);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This already runs on the UI thread, so the runOnUiThread inside removeBanner
                // runs at once, and the old banner is detached before it is added to the new
                // wrapper.
                removeBanner();
                if(mAdView != null) {
                    mAdView.load();
                    relativeLayout = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // Converts y from dp to pixels and truncates: y = 50 at density 2.75 gives
                    // 137.5, which becomes a 137 px bottom margin.
                    adLayout.setMargins(0, 0, 0, (int) (y * mActivity.getResources().getDisplayMetrics().density));
                    mAdView.setLayoutParams(adLayout);
                    relativeLayout.addView(mAdView);
                    // addContentView layers the full-screen wrapper over the existing content
                    // instead of replacing it.
                    mActivity.addContentView(relativeLayout, rlLayoutParams);
                }
            }
        });
    }

}
