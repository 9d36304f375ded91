/*
 * Walks a host through the UPan wrappers: initialize, then load and show a banner, an
 * interstitial, a rewarded ad and a native ad, recording every callback in one events list.
 * Initializing with an empty app id must fail and leave the SDK uninitialized; a second call with
 * an id succeeds. Each load is followed by idling the main looper so its callbacks arrive before
 * the test shows or clicks the ad. A final interstitial with an empty id must fail, and one
 * assertion then checks the whole callback order and the native ad's texts.
 */
package com.belnerex.sdk.pangle

import android.app.Activity
import android.os.Looper
import android.view.View
import com.belnerex.sdk.pangle.view.UPanBanner
import com.belnerex.sdk.pangle.view.UPanBannerListener
import com.belnerex.sdk.pangle.view.UPanBannerType
import com.belnerex.sdk.pangle.view.UPanInterstitial
import com.belnerex.sdk.pangle.view.UPanInterstitialListener
import com.belnerex.sdk.pangle.view.UPanNative
import com.belnerex.sdk.pangle.view.UPanNativeListener
import com.belnerex.sdk.pangle.view.UPanReward
import com.belnerex.sdk.pangle.view.UPanRewardListener
import com.belnerex.sdk.textOf
import com.ixretor.whosfanglobal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UPanTest {
    /**
     * Shared by every listener below; cleared after the init check so the later assertion covers
     * only ad callbacks.
     */
    private val events = mutableListOf<String>()

    @Test
    fun hostInitializesThenShowsBannerInterstitialRewardAndNative() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val init = object : UPanSetup.UPanInitListener {
            override fun onSuccess() { events += "init" }
            override fun onFailed(msg: String) { events += "init failed $msg" }
        }
        // An empty app id fails with the message checked below and leaves isInitialized false.
        UPanSetup.initialize(activity, "", false, init)
        assertFalse(UPanSetup.isInitialized())
        UPanSetup.initialize(activity, "8025677", true, init)
        assertTrue(UPanSetup.isInitialized())
        UPanSetup.setChildMode(false)
        UPanSetup.setPrivacyConsent(true)
        // The failure from the empty id comes first, then the success.
        assertEquals(listOf("init failed [code] 4000 : app id is empty", "init"), events)

        events.clear()
        var bannerView: View? = null
        UPanBanner("980088188").apply {
            setSize(UPanBannerType.SIZE_300X250)
            setLoadListener(object : UPanBannerListener {
                override fun onClicked() { events += "banner click" }
                override fun onLoadFailed(code: Int, msg: String) { events += "banner failed $code" }
                // The view is kept so the test can click it and record "banner click".
                override fun onLoaded(view: View) { events += "banner"; bannerView = view }
            })
            load()
            shadowOf(Looper.getMainLooper()).idle()
        }
        bannerView!!.performClick()

        UPanInterstitial("980088192").apply {
            setLoadListener(object : UPanInterstitialListener {
                override fun onClick() { events += "interstitial click" }
                override fun onClose() { events += "interstitial close" }
                override fun onLoadFailed(code: Int, message: String) { events += "interstitial failed $code" }
                override fun onLoaded() { events += "interstitial" }
                override fun onShow() { events += "interstitial show" }
            })
            load()
            shadowOf(Looper.getMainLooper()).idle()
            // Shown right after the idle; the expected events are show then close, with no click.
            show(activity)
        }

        UPanReward("980088196").apply {
            setRewardListener(object : UPanRewardListener {
                override fun onLoaded() { events += "reward" }
                override fun onLoadFailed(code: Int, message: String) { events += "reward failed $code" }
                override fun onShow() { events += "reward show" }
                override fun onClose() { events += "reward close" }
                override fun onClick() { events += "reward click" }
                override fun onSkip() { events += "reward skip" }
                override fun onComplete() { events += "reward complete" }
            })
            load()
            shadowOf(Looper.getMainLooper()).idle()
            // The expected events are show, complete and close; no skip or click is recorded.
            show(activity)
        }

        var nativeView: View? = null
        UPanNative.Builder(activity, "980088216", object : UPanNativeListener {
            override fun onLoaded(view: View) { events += "native"; nativeView = view }
            override fun onLoadFailed(code: Int, message: String) { events += "native failed $code" }
            override fun onDisplay() { events += "native display" }
            override fun onClicked() { events += "native click" }
        }).setNativeItemID(R.layout.adsdk_native_ad).setAdHeadLineID(R.id.adsdk_native_title).setAdBodyID(R.id.adsdk_native_body)
            .setAdMediaID(R.id.adsdk_native_media).setAdCallToActionID(R.id.adsdk_native_cta).build().load()
        shadowOf(Looper.getMainLooper()).idle()
        // In the expected list "native display" comes before "native", and the click on the
        // call-to-action follows.
        nativeView!!.findViewById<View>(R.id.adsdk_native_cta)!!.performClick()

        // An empty id must end in load failure code 40006, the last recorded event.
        UPanInterstitial("").apply {
            setLoadListener(object : UPanInterstitialListener {
                override fun onClick() {}
                override fun onClose() {}
                override fun onLoadFailed(code: Int, message: String) { events += "interstitial failed $code" }
                override fun onLoaded() {}
                override fun onShow() {}
            })
            load()
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(
            listOf(
                "banner", "banner click",
                "interstitial", "interstitial show", "interstitial close",
                "reward", "reward show", "reward complete", "reward close",
                "native display", "native", "native click",
                "interstitial failed 40006"
            ), events
        )
        // textOf reads the text of the view with the given id inside the native ad view.
        assertEquals("Pangle native title", nativeView!!.textOf(R.id.adsdk_native_title))
        assertEquals("Install", nativeView!!.textOf(R.id.adsdk_native_cta))
    }
}
