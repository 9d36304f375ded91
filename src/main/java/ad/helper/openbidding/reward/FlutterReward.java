/*
 * Connects rewarded ads to Dart over one method channel. Dart calls makeReward with a zoneId to
 * build the module, then load, show and isLoaded. The listener that makeReward installs sends each
 * ad event back over the same channel by name. initChannel() must run before any event fires,
 * because the listener posts through the channel it creates.
 */
package ad.helper.openbidding.reward;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.reward.RewardListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterReward extends BaseReward {
    private MethodChannel mChannel;
    /**
     * Only the activity is set here; the zone arrives later through makeReward.
     */
    public FlutterReward(Activity activity) {
        super(activity);
    }

    public void initChannel(BinaryMessenger messenger, String channelName) {
        // A second call keeps the first channel and handler and ignores the new name.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channelName);
            mChannel.setMethodCallHandler(
                    new MethodChannel.MethodCallHandler() {
                        @Override
                        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                            LogUtil.write_Log("FlutterReward", "call.method = " + call.method );
                            // Only "isLoaded" returns a value to Dart; "makeReward", "load" and
                            // "show" answer with null.
                            switch (call.method) {
                                case "makeReward":
                                    makeReward(call.argument("zoneId"));
                                    result.success(null);
                                    break;
                                case "load":
                                    load();
                                    result.success(null);
                                    break;
                                case "show":
                                    show();
                                    result.success(null);
                                    break;
                                case "isLoaded":
                                    // Answers false until makeReward has built a module.
                                    result.success(isLoaded());
                                    break;
                                default:
                                    result.notImplemented();
                            }
                        }
                    });
        }
    }

    public void makeReward(String zoneId) {
        LogUtil.write_Log("FlutterReward", "FlutterReward - makeReward Start ");
        // Each call replaces the module and its listener, and setObject() uses a module preloaded
        // for the zone when one exists.
        mZoneid = zoneId;
        setObject();

        RewardListener rewardListener = new RewardListener() {
            @Override
            public void onClickAd()
            {
                LogUtil.write_Log("FlutterReward","onClickAd");
                // Events reach Dart under the same names, except a load failure.
                mChannel.invokeMethod("onClickAd", null);
            }

            @Override
            public void onCloseAd()
            {
                LogUtil.write_Log("FlutterReward","onCloseAd");
                mChannel.invokeMethod("onCloseAd", null);
            }

            @Override
            public void onCompleteAd()
            {
                LogUtil.write_Log("FlutterReward","onCompleteAd");
                mChannel.invokeMethod("onCompleteAd", null);
            }

            @Override
            public void onLoadAd()
            {
                LogUtil.write_Log("FlutterReward","onLoadAd");
                mChannel.invokeMethod("onLoadAd", null);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError)
            {
                LogUtil.write_Log("FlutterReward","onLoadFailAd");
                // Sent as onFailAd with only the error message as its argument.
                mChannel.invokeMethod("onFailAd", bmAdError.getMsg());
            }

            @Override
            public void onShowAd()
            {
                LogUtil.write_Log("FlutterReward","onShowAd");
                mChannel.invokeMethod("onShowAd", null);
                // Uses BaseReward.load(), which can rebuild the module for a changed user and then
                // wraps this listener onto it, so events keep reaching Dart.
                if (sAutoReload) load();
            }

            @Override
            public void onSkipAd()
            {
                LogUtil.write_Log("FlutterReward","onSkipAd");
                mChannel.invokeMethod("onSkipAd", null);
            }
        };
        // Stored so that load() can report an initialization failure, and so a rebuilt module gets
        // this listener back through setListener().
        mListener = rewardListener;
        mReward.setRewardListener(rewardListener);
    }
}
