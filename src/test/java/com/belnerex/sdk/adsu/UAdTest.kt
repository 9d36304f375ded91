/*
 * Robolectric tests of the adsu SDK's public entry points. Every listener callback is recorded as
 * a string in events, so each test can compare the exact sequence the host hears. The long test
 * runs initialization three ways, then loads a banner, an interstitial, a rewarded ad and a native
 * ad and shows or clicks each. The other tests cover zone names resolved through UAdRegistry, a
 * reloaded banner keeping a single child view, and the offerwall wrappers reached only by class
 * and method name. Each awaitMain call is given the condition that step waits for.
 */
package com.belnerex.sdk.adsu

import android.app.Activity
import android.content.Context
import android.view.View
import com.belnerex.sdk.adsu.model.ApiServiceProvider
import com.belnerex.sdk.adsu.model.UAdConfigBuilder
import com.belnerex.sdk.adsu.util.BannerSize
import com.belnerex.sdk.adsu.view.UAdBanner
import com.belnerex.sdk.adsu.view.UAdInterstitial
import com.belnerex.sdk.adsu.view.UAdNative
import com.belnerex.sdk.adsu.view.UAdNativeAdLoadListener
import com.belnerex.sdk.adsu.view.UAdReward
import com.belnerex.sdk.adsu.view.UBannerListener
import com.belnerex.sdk.adsu.view.UInterstitialListener
import com.belnerex.sdk.adsu.view.URewardListener
import com.belnerex.sdk.awaitMain
import com.belnerex.sdk.textOf
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.ixretor.whosfanglobal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UAdTest {
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    /**
     * Prefix of the AdMob unit ids; each format appends its own suffix.
     */
    private val unit = "ca-app-pub-3940256099942544/"

    /**
     * Both outcomes are recorded, so an empty events list shows neither was called.
     */
    private val initListener = object : UAdInitListener {
        override fun complete() { events += "init" }
        override fun failed(message: String) { events += "init failed: $message" }
    }

    private val bannerListener = object : UBannerListener {
        override fun onClick() { events += "banner click" }
        override fun onLoadFail(msg: String) { events += "banner failed: $msg" }
        override fun onLoaded(view: View) { events += "banner" }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun hostSetsUpWithConsentFormThenLoadsEachFormat() {
        // With an app key the settings come from the adsu server, whose URL is encrypted under a key the code can no
        // longer reproduce: the service fails to start, the job ends in the SDK's coroutine error handler, and the
        // host hears neither complete nor failed.
        UAdSetup.initMaster(activity, UAdConfigBuilder(activity, "uad-app-key").setUserID("user-1").build(), "ca-app-pub-3940256099942544~3347511713", true, false, initListener)
        // Gives the failing setup thirty short passes before concluding that nothing was reported.
        repeat(30) { awaitMain { true }; Thread.sleep(10) }
        // Reading ApiServiceProvider.service throws once the service has failed to start.
        assertTrue(runCatching { ApiServiceProvider.service }.isFailure)
        assertEquals(emptyList<String>(), events)

        // A caller that brings its own AdMob key and UMP flag (as cubid does) goes through the consent form, which
        // needs an Activity.
        UAdSetup.initMaster(activity.applicationContext, UAdConfigBuilder(activity, "").build(), "ca-app-pub-3940256099942544~3347511713", true, false, initListener)
        // The application context is refused at once, since the result is asserted without
        // waiting.
        assertEquals(listOf("init failed: UMP consent dialog requires an active Activity."), events)
        events.clear()
        // The consent state is reset so the status checked after the next init comes from that
        // run.
        val consent = UserMessagingPlatform.getConsentInformation(activity)
        consent.reset()
        UAdSetup.initMaster(activity, UAdConfigBuilder(activity, "").setUserID("user-1").setChildMode(false).build(), "ca-app-pub-3940256099942544~3347511713", true, false, initListener)
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf("init"), events)
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.consentStatus)
        assertTrue(UAdSetup.isInitialized())

        events.clear()
        var bannerView: View? = null
        // Click and failure are delegated to bannerListener, while the loaded view is kept so it
        // can be clicked.
        UAdBanner(activity, unit + "6300978111", object : UBannerListener by bannerListener {
            override fun onLoaded(view: View) { events += "banner"; bannerView = view }
        }).apply { setSize(BannerSize.SIZE_300X250); load() }
        awaitMain { events.isNotEmpty() }
        // Clicking the loaded banner view is what produces "banner click".
        bannerView!!.performClick()

        val interstitial = UAdInterstitial(activity, unit + "1033173712", object : UInterstitialListener {
            override fun onClick() { events += "interstitial click" }
            override fun onComplete() { events += "interstitial close" }
            override fun onFailed(msg: String) { events += "interstitial failed: $msg" }
            override fun onLoaded() { events += "interstitial" }
            override fun onShow() { events += "interstitial show" }
        })
        interstitial.load()
        awaitMain { "interstitial" in events }
        // Showing the interstitial produces show then close with no further call from the test.
        interstitial.show()

        val reward = UAdReward(activity, unit + "5224354917", object : URewardListener {
            override fun onClick() { events += "reward click" }
            override fun onClose() { events += "reward close" }
            override fun onComplete() { events += "reward complete" }
            override fun onFailed(msg: String) { events += "reward failed: $msg" }
            override fun onLoaded() { events += "reward" }
            override fun onShow() { events += "reward show" }
            override fun onSkip() { events += "reward skip" }
        })
        reward.load()
        awaitMain { "reward" in events }
        reward.show()

        var nativeView: View? = null
        val native = UAdNative.Builder(activity, unit + "2247696110", object : UAdNativeAdLoadListener {
            override fun onLoaded(adView: View) { events += "native"; nativeView = adView }
            override fun onLoadFail(msg: String) { events += "native failed: $msg" }
            override fun onImpression() { events += "native impression" }
            override fun onClick() { events += "native click" }
        }).setNativeItemID(R.layout.adsdk_native_ad).setAdHeadLineID(R.id.adsdk_native_title).setAdBodyID(R.id.adsdk_native_body)
            .setAdMediaID(R.id.adsdk_native_media).setAdCallToActionID(R.id.adsdk_native_cta).setAdPriceID(R.id.adsdk_native_price).build()
        native.load()
        awaitMain { nativeView != null }
        // A click on the call-to-action view inside the native ad is reported as "native click".
        nativeView!!.findViewById<View>(R.id.adsdk_native_cta)!!.performClick()

        // The native ad reports its impression before its loaded callback.
        assertEquals(
            listOf(
                "banner", "banner click",
                "interstitial", "interstitial show", "interstitial close",
                "reward", "reward show", "reward complete", "reward close",
                "native impression", "native", "native click"
            ), events
        )
        assertEquals("AdMob native headline", nativeView!!.textOf(R.id.adsdk_native_title))
        assertEquals("Free", nativeView!!.textOf(R.id.adsdk_native_price))
    }

    @Test
    fun zoneNamesResolveThroughTheSettingMap() {
        // Before any setting map is set, a zone name fails at once with NO_DATA.
        UAdBanner(activity, "main_banner", bannerListener).load()
        assertEquals(listOf("banner failed: Ad call error : NO_DATA"), events)

        events.clear()
        // The three entries differ only in unit id and in their last flag.
        UAdRegistry.setUAdMap(mapOf(
            "main_banner" to UAdEntry("Admob", AdType.BANNER, unit + "6300978111", true),
            "paused_banner" to UAdEntry("Admob", AdType.BANNER, unit + "6300978111", false),
            "broken_banner" to UAdEntry("Admob", AdType.BANNER, "not-an-admob-unit", true)
        ))
        // The results come back in call order: main_banner fails with AD_NO_FILL, paused_banner
        // loads, and broken_banner's unit id is rejected as invalid.
        UAdBanner(activity, "main_banner", bannerListener).load()
        UAdBanner(activity, "paused_banner", bannerListener).load()
        UAdBanner(activity, "broken_banner", bannerListener).load()
        awaitMain { events.size == 3 }
        assertEquals(
            listOf(
                "banner failed: Ad call error : AD_NO_FILL", "banner",
                "banner failed: Invalid Request [1] : Invalid ad unit id: not-an-admob-unit"
            ), events
        )
    }

    @Test
    fun reloadingABannerKeepsOnlyItsNewestAdView() {
        UAdRegistry.setUAdMap(mapOf("broken_banner" to UAdEntry("Admob", AdType.BANNER, "not-an-admob-unit", true)))
        val banner = UAdBanner(activity, unit + "6300978111", bannerListener)
        val broken = UAdBanner(activity, "broken_banner", bannerListener)
        // Each round waits for both banners' callbacks, two per round, so after round two events
        // holds four entries.
        repeat(2) { banner.load(); broken.load(); awaitMain { events.size == 2 * (it + 1) } }
        // After two loads the working banner keeps only its newest view, and the failing one keeps
        // none.
        assertEquals(1, banner.childCount)
        assertEquals(0, broken.childCount)
    }

    /** Stands for the offerwall's reflection wrapper, whose private event methods adsu calls by name. */
    @Suppress("unused")
    private class OfferwallCallback(val events: MutableList<String>) {
        var view: View? = null
        /**
         * These are never called from Kotlin. The wrapper finds them by name, so renaming any of
         * them breaks the test.
         */
        private fun onSuccess() { events += "loaded" }
        private fun onReceive(view: View) { events += "received"; this.view = view }
        private fun onFailed(msg: String) { events += "failed: $msg" }
        private fun onComplete() { events += "complete" }
        private fun onClose() { events += "close" }
    }

    @Test
    fun offerwallReachesRewardedAndNativeAdsByClassName() {
        val convert = Class.forName("com.belnerex.sdk.adsu.connect.UAdRewardConvert")
        val reward = convert.getDeclaredConstructor(Context::class.java, String::class.java).newInstance(activity, unit + "5224354917")
        // setCallBack takes Any, so the wrapper reaches the callback's methods by name rather than
        // through an interface.
        convert.getDeclaredMethod("setCallBack", Any::class.java).invoke(reward, OfferwallCallback(events))
        convert.getDeclaredMethod("load").invoke(reward)
        awaitMain { "loaded" in events }
        convert.getDeclaredMethod("show").invoke(reward)
        // Showing the rewarded ad yields complete then close, with no separate show event.
        assertEquals(listOf("loaded", "complete", "close"), events)

        events.clear()
        val nativeConvert = Class.forName("com.belnerex.sdk.adsu.connect.UAdNativeAdConvert")
        val native = nativeConvert.getDeclaredConstructor(Context::class.java, String::class.java).newInstance(activity, unit + "2247696110")
        val callback = OfferwallCallback(events)
        nativeConvert.getDeclaredMethod("setCallBack", Any::class.java).invoke(native, callback)
        nativeConvert.getDeclaredMethod("load").invoke(native)
        awaitMain { true } // the SDK answers on the main looper
        // The seven ids are passed in this order: layout, media, headline, body, icon, call to
        // action, price.
        nativeConvert.getDeclaredMethod("attachAdView", *Array(7) { Int::class.java }).invoke(native, R.layout.adsdk_native_ad,
            R.id.adsdk_native_media, R.id.adsdk_native_title, R.id.adsdk_native_body, R.id.adsdk_native_icon, R.id.adsdk_native_cta, R.id.adsdk_native_price)
        // Only onReceive fires for the native wrapper; onSuccess is not called.
        assertEquals(listOf("received"), events)
        assertEquals("AdMob native headline", callback.view!!.textOf(R.id.adsdk_native_title))
    }
}
