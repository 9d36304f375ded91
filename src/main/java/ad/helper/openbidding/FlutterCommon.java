/*
 * Bridges a Flutter app to the native ad SDK over method channels. initChannel installs one
 * handler on a fixed common channel. Its calls do one of three things: forward settings to
 * BidmadCommon, AdOption or Consent; create a per-ad object (interstitial, banner, reward or GDPR
 * consent) on its own channel and send that channel's name back to Dart; or register platform-view
 * factories for banner and native widgets. The host must call setActivity before Dart triggers
 * anything that needs an Activity, because SDK initialisation, consent reads and writes, and every
 * ad object take the stored activity. The binding given to the constructor supplies both the
 * messenger and the platform-view registry.
 */
package ad.helper.openbidding;

import ad.helper.openbidding.adview.FlutterAdView;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerWidgetFactory;
import ad.helper.openbidding.interstitial.FlutterInterstitial;
import ad.helper.openbidding.nativead.flutterwidget.FlutterNativeAdWidgetFactory;
import ad.helper.openbidding.reward.FlutterReward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.prilatec.sdk.userinfo.consent.FlutterGoogleGDPRConsent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.UUID;

public class FlutterCommon {
    /**
     * Prefix for per-ad channel names; the private initChannel appends a random UUID to it.
     */
    private String chanNmPrefix = "com.bidmad.sdk/";
    private String defualtChannelNm = "com.bidmad.sdk.common/Flutter";
    private Activity mActivity = null;
    private MethodChannel mChannel;
    /**
     * Static, so the flag is shared by every FlutterCommon in the process: once any instance has
     * registered the banner widget factory, no instance registers it again.
     */
    private static boolean initBannerWidgetFactory = false;
    /**
     * Kept so that later initNativeAdWidget calls can change the layout name on the factory that
     * is already registered.
     */
    private FlutterNativeAdWidgetFactory mNativeAdWidgetFactory;
    private FlutterPlugin.FlutterPluginBinding mFlutterBinding ;

    public FlutterCommon(FlutterPlugin.FlutterPluginBinding flutterBinding) {
        mFlutterBinding = flutterBinding;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns -2 without reading any consent when no activity has been set; otherwise the value
     * comes from Consent on the application context.
     */
    public int getGDPRSetting(){
        int result = -2;
        if(getActivity() != null){
            Consent consent = new Consent(getActivity().getApplicationContext());
            result = consent.getGdprConsentForOtherPlatform();
        } else {
            LogUtil.write_Log(FlutterCommon.class.getSimpleName(),"Activity is Null");
        }
        return result;
    }

   /**
    * Builds the common channel at most once, and later calls keep the existing channel and
    * handler. The messenger is captured so that the per-ad channels created inside the handler
    * share it.
    */
   public void initChannel() {
        if (mChannel == null) {
            final BinaryMessenger binaryMessenger = mFlutterBinding.getBinaryMessenger();
            mChannel = new MethodChannel(binaryMessenger, defualtChannelNm);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                    Log.d("test-jennet", "native side common initChannel : " + methodCall.method);
                    // Each case answers result exactly once: plain setters reply success(null),
                    // the init cases leave the reply to the private initChannel, and unknown
                    // methods get notImplemented.
                    switch (methodCall.method) {
                        case "initializeSdk": {
                            Log.d("test-jennet", "(String) methodCall.argument(\"appKey\") : " + (String) methodCall.argument("appKey"));
                            initializeSdk((String) methodCall.argument("appKey"));
                            result.success(null);
                            break;
                        }
                        case "setDebugging": {
                            setDebugging((boolean) methodCall.argument("isDebug"));
                            result.success(null);
                            break;
                        }
                        case "setCUID": {
                            setCUID((String) methodCall.argument("cuid"));
                            result.success(null);
                            break;
                        }
                        case "setUseArea": {
                            // setUseArea and setGDPRSetting cast the whole arguments object to a
                            // boolean rather than reading a named argument, so Dart must send a
                            // bare bool for these two.
                            setUseArea((boolean) methodCall.arguments);
                            result.success(null);
                            break;
                        }
                        case "initInterstitialChannel": {
                            initChannel("Interstitial", binaryMessenger, methodCall, result);
                            break;
                        }
                        case "initBannerChannel": {
                            initChannel("Banner", binaryMessenger, methodCall, result);
                            break;
                        }
                        case "initRewardChannel": {
                            initChannel("Reward", binaryMessenger, methodCall, result);
                            break;
                        }
                        case "initBannerWidget": {
                            initChannel("BannerWidget", binaryMessenger, methodCall, result);
                            break;
                        }
                        case "initNativeAdWidget": {
                            initChannel("NativeAdWidget", binaryMessenger, methodCall, result);
                            break;
                        }
                        case "initGDPRforGoogle": {
                            initChannel("GoogleGDPR", binaryMessenger, methodCall, result);
                            break;
                        }
                        case "setGDPRSetting": {
                            setGDPRSetting((boolean) methodCall.arguments);
                            result.success(null);
                            break;
                        }
                        case "getGDPRSetting": {
                            result.success(getGDPRSetting());
                            break;
                        }
                        case "getActivity": {
                            // Replies with the activity's toString text, or with an error when
                            // setActivity has not been called yet.
                            Activity activity = getActivity();
                            if(activity == null){
                                result.error("s1", "s2",  "");
                            }
                            else {
                                result.success(activity.toString());
                            }
                            break;
                        }

                        default:
                            result.notImplemented();
                    }
                }
            });
        }
    }


    /**
     * Passes whatever activity setActivity stored, so setActivity has to come first for the auth
     * task to get a real activity.
     */
    public void initializeSdk(String appKey) {
        BidmadCommon.initializeSdk(mActivity, appKey);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Stores the id on the shared AdOption instance, not on this object.
     */
    public void setCUID(String cuid) {
        AdOption.getInstance().setCuid(cuid);
    }

    public void setDebugging(boolean isDebug) {
        BidmadCommon.setDebugging(isDebug);
    }

    /**
     * Without an activity this only logs, and the consent value is left unchanged.
     */
    public void setGDPRSetting(boolean isGDPR) {
        if(getActivity() != null){
            Consent consent = new Consent(getActivity().getApplicationContext());
            consent.setGdprConsent(isGDPR);
        } else {
            LogUtil.write_Log(FlutterCommon.class.getSimpleName(),"Activity is Null");
        }
    }

    /**
     * Constructing Consent with the flag is the whole effect; the instance itself is not kept.
     * Without an activity the call only logs.
     */
    public void setUseArea(boolean isEU) {
        if(getActivity() != null){
            new Consent(getActivity().getApplicationContext(), isEU);
        } else {
            LogUtil.write_Log(FlutterCommon.class.getSimpleName(),"Activity is Null");
        }
    }

    /**
     * Creates the native side for one ad type and replies to the pending Dart call. For example,
     * initRewardChannel creates a FlutterReward listening on the prefix followed by a fresh UUID
     * and returns that name, which Dart then uses to address that one reward object.
     */
    private void initChannel(String s, BinaryMessenger binaryMessenger, MethodCall methodCall, MethodChannel.Result result) {
        /**
         * 앱이 동시에 여러개의 Ad 를 호출하는 경우
         * 어떤 Adview 가 method 호출하는지 확인이
         * 필요하기 때문에 식별자가 별도로 필요함
         */
        String channel_uniq_nm = chanNmPrefix + UUID.randomUUID().toString();
        Log.d("test-jennet", "channel Name : " + channel_uniq_nm);
        Log.d("test-jennet", "Common method call : " + s);
        switch (s) {
            case "Interstitial": {
                // Interstitial, Banner and Reward each build a new object on its own unique
                // channel, and this class keeps no reference to it.
                FlutterInterstitial flutterInterstitial = new FlutterInterstitial(getActivity());
                flutterInterstitial.initChannel(binaryMessenger, channel_uniq_nm);
                result.success(channel_uniq_nm);
                break;
            }
            case "Banner": {
                FlutterAdView flutterAdView = new FlutterAdView(getActivity());
                flutterAdView.initChannel(binaryMessenger, channel_uniq_nm);
                result.success(channel_uniq_nm);
                break;
            }

            // Widget cases reply with null, since no channel name is needed.
            case "BannerWidget": {

                // Registers the factory for the BidmadBannerWidget view type only on the first
                // call in the process; later calls just reply success(null).
                if (initBannerWidgetFactory == false) {
                    mFlutterBinding.getPlatformViewRegistry()
                            .registerViewFactory("BidmadBannerWidget", new FlutterBannerWidgetFactory(getActivity(), binaryMessenger));
                    initBannerWidgetFactory = true;
                }
                result.success(null);
                break;
            }

            case "NativeAdWidget": {
                // The engine refuses a second factory for a view type, so a later call hands its
                // "layoutName" to the factory already registered for widgets created after it.
                if (mNativeAdWidgetFactory == null) {
                    mNativeAdWidgetFactory = new FlutterNativeAdWidgetFactory(getActivity(),
                            binaryMessenger, (String) methodCall.argument("layoutName"));
                    mFlutterBinding.getPlatformViewRegistry()
                            .registerViewFactory("BidmadNativeAdWidget", mNativeAdWidgetFactory);
                } else {
                    mNativeAdWidgetFactory.setLayoutName((String) methodCall.argument("layoutName"));
                }
                result.success(null);
                break;
            }

            case "Reward": {
                FlutterReward flutterReward = new FlutterReward(getActivity());
                flutterReward.initChannel(binaryMessenger, channel_uniq_nm);
                result.success(channel_uniq_nm);
                break;
            }

            case "GoogleGDPR": {
                // Unlike the ad types, GDPR consent replies with a fixed channel name, so the
                // generated unique name goes unused here.
                FlutterGoogleGDPRConsent consent = new FlutterGoogleGDPRConsent(getActivity());
                consent.initChannel(binaryMessenger);
                result.success("com.bidmad.sdk.GoogleGDPR/Flutter");
                break;
            }

            default:
                // Any type name not handled above gets an error reply instead of a channel name.
                result.error("s1", "s2", null);


        }

    }
}
