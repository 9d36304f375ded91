/*
 * Shows a native ad inside a Flutter platform view and drives it over a method channel that
 * belongs to that view. The constructor inflates a container view, which getView() hands to
 * Flutter, resolves the app's ad layout and view ids, and opens the channel. Dart then calls
 * makeNativeAd with a zoneId to build the module, and loadWidget to load it. When the module
 * reports a load, the listener puts it into the container and sends each ad event back over the
 * same channel. removeWidget and dispose() empty the container.
 */
package ad.helper.openbidding.nativead.flutterwidget;

import ad.helper.openbidding.OBHLog;
import com.ixretor.whosfanglobal.R;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.nativead.BaseNativeAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.nativead.NativeListener;

import io.flutter.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class FlutterNativeAdWidget extends BaseNativeAd implements PlatformView, MethodChannel.MethodCallHandler {

    private int containerLayoutId;
    private FrameLayout containerLayout;
    /**
     * Root view returned to Flutter; containerLayout is looked up inside it once the module is
     * made.
     */
    private View nativeContainerLayout;

    private MethodChannel mChannel;
    /**
     * Layout id found by name in the app's package; it is 0 when no layout has that name.
     */
    private int nativeContainerId;
    private int mainMediaId;
    private int iconId;
    private int bodyId;
    private int titleId;
    private int actionButtonId;

    public FlutterNativeAdWidget(Activity activity, BinaryMessenger messenger, String channelName, String layoutName){
        super(activity);
        containerLayoutId = R.layout.flutter_nativead_container_widget;
        // Inflated without a parent so that Flutter can attach it as the platform view.
        nativeContainerLayout = View.inflate(mActivity, containerLayoutId, null);

        setNativeAdView(layoutName);
        initChannel(messenger, channelName);

    }

    private void initChannel(BinaryMessenger messenger, String channelName){
        // A second call keeps the first channel and handler.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channelName);
            mChannel.setMethodCallHandler(this);
        }
    }

    /**
     * Must run before loadWidget(); until then mNativeAd is null and containerLayout is unset, so
     * removeView() does nothing.
     */
    private  void makeNativeAd(String zoneId) {
        mZoneId = zoneId;
        setObject();
        containerLayout = nativeContainerLayout.findViewById(R.id.native_ad_container);
        // Passes the layout id first, then the main media, icon, body, title and button ids, in
        // that order.
        setViewForInteraction(nativeContainerId, mainMediaId, iconId, bodyId, titleId, actionButtonId);
        // This is this class's own listener field, which forwards events to Dart, not the one in
        // BaseNativeAd.
        mNativeAd.setNativeListener(mListener);
    }

    // Resolves the app's native ad layout and the ids of its main media, icon, body, title and button views
    private void setNativeAdView( String nativeAdViewLayoutXml){
        nativeContainerId = mActivity.getResources().getIdentifier(nativeAdViewLayoutXml, "layout", mActivity.getPackageName());
        View.inflate(mActivity, nativeContainerId, null);
        // getResourceName gives the full name of the helper's id, and getIdentifier looks that
        // name up again; each lookup gives 0 when nothing matches.
        mainMediaId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_MAIN), "id", mActivity.getPackageName());
        iconId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_ICON), "id", mActivity.getPackageName());
        bodyId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_BODY), "id", mActivity.getPackageName());
        titleId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_TITLE), "id", mActivity.getPackageName());
        actionButtonId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_BUTTON), "id", mActivity.getPackageName());
    }


    @Override
    public View getView() {
        return nativeContainerLayout;
    }

    @Override
    public void dispose() {
        Log.d("test-jennet", "dispose()");
        // Emptying the container detaches the module when Flutter drops the view.
        removeView();
    }

    /**
     * Unknown methods are answered as not implemented, and known ones reply with null once
     * handled.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Log.d("test-jennet", "native side NativeAdWidget methodCall : " + methodCall.method);
        String callMethod = methodCall.method;
        switch (callMethod){

            case "makeNativeAd":
                // argument() gives null when zoneId is missing, and the module is then built with
                // a null zone.
                makeNativeAd(methodCall.argument("zoneId"));
                result.success(null);
                break;

            case "loadWidget":
                loadWidget();
                result.success(null);
                break;

            case "removeWidget":
                removeView();
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;

        }
    }

    public void loadWidget() {
        // Runs on the UI thread because removeView() and the module's load work on views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!BaseAuthTask.getInitStatus()) {
                    BMAdError error = new BMAdError(100).printMsg();
                    if(mListener != null){
                        mListener.onLoadFailAd(error);
                    }
                    return;
                }

                // Clearing first takes the module off its old parent, so onLoadAd can add it to
                // the container again without adding a view that already has a parent.
                removeView();
                // Null until makeNativeAd has run; in that case nothing loads and no callback
                // reaches Dart.
                if (mNativeAd != null) {
                    Log.d("test-jennet", "mNativeAd load()");
                    mNativeAd.load();
                }
            }
        });
    }

    /**
     * Does nothing if called before makeNativeAd(), since containerLayout is still null.
     */
    public void removeView() {
        if (containerLayout == null) {
            return;
        }
        // Takes the module off whatever parent holds it, then clears anything else left in the
        // container.
        removeNativeAdView();
        containerLayout.removeAllViews();
    }

    /**
     * Has the same name as BaseNativeAd's field, so code in this class, including loadWidget's
     * failure path, uses this one.
     */
    private NativeListener mListener = new NativeListener() {
        @Override
        public void onLoadAd() {
            // The module is shown only after it reports a load; loadWidget has already emptied the
            // container.
            containerLayout.addView(mNativeAd);
            OBHLog.write("FlutterNativeAdWidget","onLoadAd");
            mChannel.invokeMethod("onLoadAd", null);
        }

        @Override
        public void onLoadFailAd(BMAdError adError) {
            OBHLog.write("FlutterNativeAdWidget","onLoadFailAd");
            // Dart receives a failure as onFailAd, carrying only the error message.
            mChannel.invokeMethod("onFailAd", adError.getMsg());
        }

        @Override
        public void onClickAd() {
            OBHLog.write("FlutterNativeAdWidget","onClickAd");
            mChannel.invokeMethod("onClickAd", null);
        }
    };
}
