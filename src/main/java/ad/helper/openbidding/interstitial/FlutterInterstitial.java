/*
 * Flutter bridge: a MethodChannel takes "makeInterstitial", "load", "show" and "isLoaded" calls
 * from Dart, runs them on the inherited module and sends ad events back over the same channel.
 * initChannel must run before any ad event fires, because the listener calls mChannel.
 * makeInterstitial sets the zone and the module, and isLoaded and show use mInterstitial without a
 * null check, so Dart has to call makeInterstitial before those.
 */
package ad.helper.openbidding.interstitial;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.interstitial.InterstitialListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterInterstitial extends BaseInterstitial{

    private MethodChannel mChannel;

    public FlutterInterstitial(Activity activity) {
        super(activity);
    }

    public void initChannel(BinaryMessenger messenger, String channelName){
        // Only the first call creates the channel; later calls, even with another name or
        // messenger, are ignored.
        if(mChannel == null) {
            mChannel = new MethodChannel(messenger, channelName);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    switch(call.method){
                        case "makeInterstitial":
                            // Dart must pass the zone under the "zoneId" argument, and the value
                            // is used as a preload key and ad info as given.
                            String zoneid = call.argument("zoneId");
                            makeInterstitial(zoneid);
                            result.success(null);
                            break;
                        case "load":
                            // Only "isLoaded" returns a value to the Dart side; the other handled
                            // commands answer with null.
                            load();
                            result.success(null);
                            break;
                        case "show":
                            show();
                            result.success(null);
                            break;
                        case "isLoaded":
                            // The only reply that carries a value: a Boolean with the current load
                            // state.
                            result.success(isLoaded());
                            break;
                        default:
                            result.notImplemented();
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        // Unlike the base version, this one does not check mInterstitial for null, so it depends
        // on makeInterstitial having run.
        return mInterstitial.isLoaded();
    }

    @Override
    public void show() {
        // Posted to the activity's UI thread. When the ad is not ready, it starts a load instead,
        // and Dart has to call show again after receiving onLoadAd.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isLoaded()){
                    mInterstitial.show();
                } else{
                    load();
                }
            }
        });
    }

    private void makeInterstitial(String zoneid){
        LogUtil.write_Log(FlutterInterstitial.class.getSimpleName(), "FlutterInterstitial - OBH ");
        // Must be set before setObject, which uses mZoneid to find a preloaded module and to set
        // up a new one.
        mZoneid = zoneid;
        setObject();

        mListener = new InterstitialListener() {
            @Override
            public void onShowAd() {
                LogUtil.write_Log(FlutterInterstitial.class.getSimpleName(), "onShowAd");
                mChannel.invokeMethod("onShowAd", null);
                // As in the Cocos2d-x bridge, with auto reload on the next ad is requested as soon
                // as this one is shown.
                if (sAutoReload) load();
            }

            @Override
            public void onLoadAd() {
                LogUtil.write_Log(FlutterInterstitial.class.getSimpleName(), "onLoadAd");
                mChannel.invokeMethod("onLoadAd", null);
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                LogUtil.write_Log(FlutterInterstitial.class.getSimpleName(), "onFailAd");
                // Only the failure event carries an argument, the error message; the Dart side
                // receives it under the name "onFailAd".
                mChannel.invokeMethod("onFailAd", error.getMsg());
            }

            @Override
            public void onCloseAd() {
                LogUtil.write_Log(FlutterInterstitial.class.getSimpleName(), "onCloseAd");
                mChannel.invokeMethod("onCloseAd", null);
            }
        };
        // Attached directly, replacing any listener the module had, such as the one AdPrecedency
        // set while preloading.
        mInterstitial.setInterstitialListener(mListener);
    }
}
