/*
 * Bridges a Flutter platform view to a native banner ad. The constructor inflates a layout and
 * opens a MethodChannel under the given name, and Flutter then drives the widget through channel
 * method names. "makeAdView" must come before "loadWidget", because load() only attaches and loads
 * when mAdView is set. Ad events are sent back to Flutter on the same channel. View changes are
 * posted through mActivity.runOnUiThread, and removeView() detaches the old views before each load
 * so a load can be repeated.
 */
package ad.helper.openbidding.adview.flutterwidget;

import com.ixretor.whosfanglobal.R;
import ad.helper.openbidding.adview.AdViewModule;
import ad.helper.openbidding.adview.BaseAdView;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class FlutterBannerWidget extends BaseAdView implements PlatformView, MethodChannel.MethodCallHandler {
    private View mBannerView ;
    private MethodChannel mChannel;
    /**
     * Hides the base class field of the same name, so makeAdView copies the base instance into it
     * after setObject() runs.
     */
    private AdViewModule mAdView;
    /**
     * Wrapper that centres the ad inside the inflated ConstraintLayout. load() replaces it on
     * every call, and hide, show and remove act on the latest one.
     */
    private RelativeLayout relativeLayout;


    public FlutterBannerWidget(Activity activity, BinaryMessenger messenger, String txt) {
        super(activity);
        mBannerView = LayoutInflater.from(activity).inflate(R.layout.flutter_banner_widget, null);
        initChannel(messenger,txt);
    }

    /**
     * Stores the zone id in the base field, then attaches a listener that forwards click, load and
     * load-failure events to Flutter under the same method names.
     */
    private void makeAdView(String zoneId) {
        mZoneid = zoneId;
        setObject();
        mAdView = super.mAdView;
        relativeLayout = new RelativeLayout(mActivity);
        mListener = new AdViewListener() {
            @Override
            public void onClickAd() {
                LogUtil.write_Log("FlutterBanner","onClickAd");
                mChannel.invokeMethod("onClickAd",null);
            }

            @Override
            public void onLoadAd() {
                LogUtil.write_Log("FlutterBanner","onLoadAd");

                mChannel.invokeMethod("onLoadAd",null);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                LogUtil.write_Log("FlutterBanner","onLoadFailAd");
                // Pauses the ad view before reporting, and sends only the error message string to
                // Flutter.
                mAdView.onPause();
                mChannel.invokeMethod("onLoadFailAd",bmAdError.getMsg());
            }
        };
        mAdView.setAdViewListener(mListener);
    }

    @Override
    public void dispose() {
        // Disposal pauses and detaches the ad in the same way as a "removeBanner" call from
        // Flutter.
        removeBanner();
    }

    /**
     * Returns the view to be displayed in the widget.
     */
    @NonNull
    @Override
    public View getView() {

        return mBannerView ;
    }

    /**
     * Hides without detaching: both views stay in the hierarchy as GONE, so showBannerView can
     * bring them back without a reload.
     */
    public void hideBannerView() {
        LogUtil.write_Log("","Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView !=null){
                    mAdView.setVisibility(View.GONE);
                }
                if(relativeLayout !=null ){
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });;
    }

    public void initChannel(BinaryMessenger messenger, String name) {
        Log.d("bidmad", "initChannel : "+name);
        Common.setDebugging(true);
        // The channel is created only once. A later call with another name keeps the first channel
        // and its handler.
        if(mChannel==null) {
            mChannel = new MethodChannel(messenger,name);
            mChannel.setMethodCallHandler(this);
        }

    }
    @Override
    public void load() {
       LogUtil.write_Log("FlutterBanner","FlutterBannerWidget - OBH ");
        LogUtil.write_Log("FlutterBanner"," Flutter addView for Widget ");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching first matters because addView throws IllegalStateException for a child
                // that already has a parent, so a second load would fail without this step.
                removeView();
                if(mAdView !=null) {
                    mAdView.load();
                    relativeLayout = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // The ad keeps its own size (WRAP_CONTENT) and is centred in the full-size
                    // wrapper.
                    params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

                    mAdView.setLayoutParams(params);
                    relativeLayout.addView(mAdView);

                    ConstraintLayout layout = null;

                    // Looked up in the view returned by getView(), so the ad appears inside the
                    // Flutter platform view.
                    layout = mBannerView.findViewById(R.id.flutterBannerWidgetLayout);
                    layout.addView(relativeLayout);
                }
            }
        });
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        LogUtil.write_Log("FlutterBanner","call.method = "+call.method);
        // Each recognised method replies success(null) after dispatching. "makeAdView" reads a
        // "zoneId" argument and "setInterval" reads "sec".
        switch (call.method){
            case "makeAdView" :
                makeAdView(call.argument("zoneId"));
                break;
            case "loadWidget" :
                load();
                break;
            case "setInterval" :
                setInterval(call.argument("sec"));
                break;
            case "hideBanner" :
                hideBannerView();
                break;
            case "showBanner" :
                showBannerView();
                break;
            case "removeBanner" :
                removeBanner();
                break;
            default:
                // Unknown names are answered with notImplemented and return early, so success is
                // never sent for them.
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    public void removeBanner() {
        LogUtil.write_Log("","Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView !=null){
                    // Pauses before detaching. mAdView is kept, so a later "loadWidget" can load
                    // it again.
                    mAdView.onPause();
                    removeView();
                }
            }
        });;
    }

    public void removeView(){
        // Each view is removed from whatever parent it has now, so calling this when nothing is
        // attached does nothing.
        if(mAdView!=null && mAdView.getParent()!=null) {
            LogUtil.write_Log("","Flutter banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        if(relativeLayout !=null&& relativeLayout.getParent()!=null ){
            LogUtil.write_Log("","Flutter banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }

    }


    public void showBannerView() {
        LogUtil.write_Log("","Flutter AdView Show : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView !=null){
                    mAdView.setVisibility(View.VISIBLE);
                }
                if(relativeLayout !=null ){
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
