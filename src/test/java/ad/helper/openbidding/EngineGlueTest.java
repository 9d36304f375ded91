/*
 * Robolectric tests of the ad helper's game-engine and Flutter bridges against a local
 * BidmadServer, checking what each bridge reports back to its engine. Shadows replace the native
 * callbacks of Cocos2dxReward, UnrealInterstitial and the SSP banner and interstitial bridges, and
 * record each call in static lists. The Unity side is read from UnityPlayer.messages, and the
 * Flutter side through the in-test Engine messenger. setUp starts a fresh server registered with
 * the test key and initializes the SDK with a set-up activity. Each test then adds the networks or
 * house ads its zone needs, and Waiter.until blocks until the asynchronous callbacks arrive.
 */
package ad.helper.openbidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.helper.openbidding.interstitial.UnityInterstitial;
import ad.helper.openbidding.interstitial.UnrealInterstitial;
import ad.helper.openbidding.reward.Cocos2dxReward;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.plugin.cocos2dx.AdPopcornSSPCocos2dx;
import com.igaworks.ssp.plugin.cocos2dx.AdPopcornSSPCocos2dxBanner;
import com.igaworks.ssp.plugin.cocos2dx.AdPopcornSSPCocos2dxInterstitial;
import com.ixretor.whosfanglobal.R;
import com.prilatec.adapter.fnc.interstitial.InterstitialAtomActivity;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.Waiter;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;
import server.bidmad.BidmadServer;

/** The engine side of each glue: Unity's messages, Cocos2d-x's native callbacks, Flutter's channels and platform views. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"ad.helper.openbidding.reward", "ad.helper.openbidding.interstitial", "com.igaworks.ssp.plugin"},
        shadows = {EngineGlueTest.CocosNative.class, EngineGlueTest.UnrealNative.class, EngineGlueTest.SspNative.class, EngineGlueTest.SspInterstitialNative.class})
public class EngineGlueTest {
    private BidmadServer server;
    private Activity activity;

    /** Stands in for the Cocos2d-x game's native side of Cocos2dxReward. */
    @Implements(Cocos2dxReward.class)
    public static class CocosNative {
        /**
         * The list is static so tests can read it without reaching the shadow instance that
         * Robolectric creates for the bridge object.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Only the error code is kept, so a failed load shows up as "onLoadFailAdCb 111".
         */
        @Implementation protected void onLoadFailAdCb(BMAdError error) { calls.add("onLoadFailAdCb " + error.getErrorcode()); }
    }

    /** Stands in for the Unreal game's native side of UnrealInterstitial. */
    @Implements(UnrealInterstitial.class)
    public static class UnrealNative {
        static final List<String> calls = new ArrayList<>();
        /**
         * Both arguments are recorded in the order received, separated by spaces.
         */
        @Implementation protected void onLoadFailAdCb(String zoneId, String unrealId) { calls.add("onLoadFailAdCb " + zoneId + " " + unrealId); }
    }

    /** Stands in for the game's native side of the AdPopcorn SSP banner bridge. */
    @Implements(AdPopcornSSPCocos2dxBanner.class)
    public static class SspNative {
        static final List<String> calls = new ArrayList<>();
        /**
         * Only the code is recorded; the message argument is dropped.
         */
        @Implementation protected static void OnBannerAdReceiveFailed(int code, String message) { calls.add("OnBannerAdReceiveFailed " + code); }
    }

    // This shadow appends to SspNative.calls, so banner and interstitial failures land in one
    // ordered list.
    @Implements(AdPopcornSSPCocos2dxInterstitial.class)
    public static class SspInterstitialNative {
        @Implementation protected static void OnInterstitialReceiveFailed(int code, String message) { SspNative.calls.add("OnInterstitialReceiveFailed " + code); }
    }

    @Before
    public void setUp() throws Exception {
        server = new BidmadServer();
        // The SDK is pointed at the local server before initializeSdk, which is then called with
        // the key the server was given.
        Common.setServerHost(server.url());
        server.addApp(BidmadCommonTest.KEY, false, false, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidmadCommon.initializeSdk(activity, BidmadCommonTest.KEY);
    }

    @After
    public void tearDown() { server.stop(); }

    // Calls a no-argument method by name, whatever its visibility, in place of the engine invoking
    // the bridge's setup step. getDeclaredMethod does not search superclasses, so the method must
    // be declared on the target's runtime class.
    private static void engineCalls(Object target, String method) throws Exception {
        Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(target);
    }

    @Test
    public void unityInterstitialSendsLoadAndShowToTheGameObject() throws Exception {
        server.addNetwork("zone-u", "ce56da00-1a18-11e9-9ed2-02c31b446301", "admob-unit", 1, "2.0", 100);
        server.addHouseAd("zone-u", "2d4833cf-330b-11e8-bbc3-02c31b446301", 2, "1.0", "<!DOCTYPE html><p>house</p>");
        UnityInterstitial ad = UnityInterstitial.getInstance("zone-u");
        // getInstance hands back the same object for the same zone id.
        assertSame(ad, UnityInterstitial.getInstance("zone-u"));
        ad.setActivity(activity);
        ad.setContext(activity);
        // As in every bridge test here, the make step runs before load.
        engineCalls(ad, "makeInterstitial");
        ad.load();
        // Each Unity message joins the receiving object, the callback name and the zone id with
        // slashes.
        Waiter.until(() -> UnityPlayer.messages.contains("BidmadManager/OnInterstitialLoad/zone-u"));
        ad.show();
        Waiter.until(() -> UnityPlayer.messages.contains("BidmadManager/OnInterstitialShow/zone-u"));
        // Showing the ad is observed as an intent for InterstitialAtomActivity started from the
        // set-up activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAtomActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cocos2dxRewardReportsAFailedLoadToTheNativeSide() throws Exception {
        server.addNetwork("zone-c", "41350b05-4415-44b2-8e17-b5fe52d1bd6e", "gam-unit", 1, "1.0", 100);
        Cocos2dxReward reward = Cocos2dxReward.getInstance("zone-c");
        reward.setActivity(activity);
        engineCalls(reward, "makeReward");
        reward.load();
        Waiter.until(() -> !CocosNative.calls.isEmpty());
        // With only a network entry for the zone, the load ends in one failure callback carrying
        // code 111.
        assertEquals(List.of("onLoadFailAdCb 111"), CocosNative.calls);
    }

    @Test
    public void cocos2dxSspBannerAndInterstitialReportNoAdToTheNativeSide() throws Exception {
        // The SSP bridges take their activity from this static field, so it is set before either
        // bridge is created.
        AdPopcornSSPCocos2dx.currentActivity = activity;
        AdPopcornSSPCocos2dxBanner.createInstance();
        AdPopcornSSPCocos2dxBanner.setPlacementId("placement-1");
        AdPopcornSSPCocos2dxBanner.setBannerEventCallbackListener();
        AdPopcornSSPCocos2dxBanner.create(AdSize.BANNER_320x50.getValue(), 0);
        AdPopcornSSPCocos2dxBanner.loadAd();
        // The test waits for the banner's failure before loading the interstitial, which fixes the
        // order asserted below.
        Waiter.until(() -> !SspNative.calls.isEmpty());
        AdPopcornSSPCocos2dxInterstitial.createInstance();
        AdPopcornSSPCocos2dxInterstitial.setPlacementId("placement-2");
        AdPopcornSSPCocos2dxInterstitial.setInterstitialEventCallbackListener();
        AdPopcornSSPCocos2dxInterstitial.loadAd();
        Waiter.until(() -> SspNative.calls.size() > 1);
        // Each bridge reports SSPErrorCode.NO_AD exactly once, the banner first.
        assertEquals(List.of("OnBannerAdReceiveFailed " + SSPErrorCode.NO_AD, "OnInterstitialReceiveFailed " + SSPErrorCode.NO_AD), SspNative.calls);
    }

    @Test
    public void unrealInterstitialReportsAFailedLoadToTheNativeSide() throws Exception {
        server.addNetwork("zone-ue", "ce56da00-1a18-11e9-9ed2-02c31b446301", "admob-unit", 1, "1.0", 100);
        UnrealInterstitial ad = UnrealInterstitial.getInstance("zone-ue");
        ad.setActivity(activity);
        engineCalls(ad, "makeInterstitial");
        ad.load();
        Waiter.until(() -> !UnrealNative.calls.isEmpty());
        // The expected call carries the zone id as both arguments.
        assertEquals(List.of("onLoadFailAdCb zone-ue zone-ue"), UnrealNative.calls);
    }

    /** The engine's messenger: Dart calls a channel's handler, and calls to Dart are recorded. */
    static class Engine implements BinaryMessenger {
        /**
         * Each channel name maps to the last handler registered for it. toDart keeps the method
         * names sent to Dart in order, and views holds the registered platform view factories.
         */
        final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
        final List<String> toDart = new ArrayList<>();
        final Map<String, PlatformViewFactory> views = new HashMap<>();
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler h) { handlers.put(channel, h); }
        public void invokeMethod(String channel, String method, Object args) { toDart.add(method); }
        /**
         * Runs the channel's handler synchronously and returns its answer: the success value,
         * "error " followed by the code, or "notImplemented". A handler that answers later leaves
         * null, and a channel with no handler throws NullPointerException.
         */
        Object call(String channel, String method, Object args) {
            // A one-element array, because the anonymous Result can write only into an effectively
            // final local.
            Object[] out = {null};
            handlers.get(channel).onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
                public void success(Object r) { out[0] = r; }
                public void error(String c, String m, Object d) { out[0] = "error " + c; }
                public void notImplemented() { out[0] = "notImplemented"; }
            });
            return out[0];
        }
    }

    /** An engine with the Flutter plugin attached to it and to the activity; like Flutter's registry, it keeps the first factory of a view type. */
    private Engine attachedEngine() {
        Engine engine = new Engine();
        BidmadFlutterPlugin plugin = new BidmadFlutterPlugin();
        // The registration lambda returns true only for a new view type, so registering a type a
        // second time answers false.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity, engine, (id, f) -> engine.views.putIfAbsent(id, f) == null));
        plugin.onAttachedToActivity(() -> activity);
        return engine;
    }

    @Test
    public void flutterPluginOpensChannelsPerAdAndRegistersTheBannerView() throws Exception {
        server.addNetwork("zone-f", "ce56da00-1a18-11e9-9ed2-02c31b446301", "admob-unit", 1, "1.0", 100);
        Engine engine = attachedEngine();

        String common = "com.bidmad.sdk.common/Flutter";
        // The common channel answers a method it does not know with notImplemented.
        assertEquals("notImplemented", engine.call(common, "unknown", null));
        // The answer is the name of a new per-ad channel, which the test then drives directly.
        String channel = (String) engine.call(common, "initInterstitialChannel", null);
        assertTrue(channel.startsWith("com.bidmad.sdk/"));
        engine.call(channel, "makeInterstitial", Map.of("zoneId", "zone-f"));
        engine.call(channel, "load", null);
        Waiter.until(() -> !engine.toDart.isEmpty());
        // A network-only zone fails here, so the only call to Dart is onFailAd and isLoaded stays
        // false.
        assertEquals(List.of("onFailAd"), engine.toDart);
        assertEquals(false, engine.call(channel, "isLoaded", null));

        engine.call(common, "initBannerWidget", null);
        // The banner's channel name ends with the view id passed to create, here 7.
        View widget = engine.views.get("BidmadBannerWidget").create(activity, 7, null).getView();
        String banner = "com.bidmad.sdk.banner/Widget_7";
        engine.call(banner, "makeAdView", Map.of("zoneId", "zone-f"));
        engine.call(banner, "loadWidget", null);
        // Idling the main looper runs the posted work before counting. A loaded banner leaves
        // exactly one child in the widget's layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.flutterBannerWidgetLayout)).getChildCount());
        engine.call(banner, "removeBanner", null);
    }

    @Test
    public void flutterInterstitialLoadsTheNextAdOnceShown() throws Exception {
        // Only a house ad serves this zone, so each load succeeds.
        server.addHouseAd("zone-fs", "2d4833cf-330b-11e8-bbc3-02c31b446301", 1, "1.0", "<!DOCTYPE html><p>house</p>");
        Engine engine = attachedEngine();
        String channel = (String) engine.call("com.bidmad.sdk.common/Flutter", "initInterstitialChannel", null);
        engine.call(channel, "makeInterstitial", Map.of("zoneId", "zone-fs"));
        engine.call(channel, "load", null);
        Waiter.until(() -> engine.toDart.contains("onLoadAd"));
        engine.call(channel, "show", null);
        // The three calls are the first load, the show, and a further load that follows the show.
        // After it, isLoaded is true again.
        Waiter.until(() -> engine.toDart.size() == 3);
        assertEquals(List.of("onLoadAd", "onShowAd", "onLoadAd"), engine.toDart);
        assertEquals(true, engine.call(channel, "isLoaded", null));
    }

    @Test
    public void flutterNativeAdWidgetTakesTheLayoutOfTheLatestInit() throws Exception {
        Engine engine = attachedEngine();
        // After two inits in a row, a widget created afterwards holds the second layout's resource
        // id in its private nativeContainerId field.
        engine.call("com.bidmad.sdk.common/Flutter", "initNativeAdWidget", Map.of("layoutName", "bidmad_native_ad"));
        engine.call("com.bidmad.sdk.common/Flutter", "initNativeAdWidget", Map.of("layoutName", "native_ad"));
        Object widget = engine.views.get("BidmadNativeAdWidget").create(activity, 4, null);
        java.lang.reflect.Field layout = widget.getClass().getDeclaredField("nativeContainerId");
        layout.setAccessible(true);
        assertEquals(R.layout.native_ad, layout.get(widget));
    }

    @Test
    public void flutterNativeAdWidgetDisposedBeforeItsAdIsMadeLeavesTheAppRunning() {
        Engine engine = attachedEngine();
        engine.call("com.bidmad.sdk.common/Flutter", "initNativeAdWidget", Map.of("layoutName", "bidmad_native_ad"));
        // The test passes as long as disposing before any makeAdView call returns without
        // throwing.
        engine.views.get("BidmadNativeAdWidget").create(activity, 3, null).dispose();
    }
}
