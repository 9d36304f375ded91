/*
 * Robolectric tests drive the CubeX ad SDK against the local CubeXExchange, which setUp starts
 * before each test. The tests cover initialization argument checks, banner load, display and
 * click, banner teardown, domain blocking, tracker requests and native ad binding. Every listener
 * callback appends a short string to events, and assertions compare that list as a whole, so both
 * the count and the order of callbacks matter. Most ad tests call initialize first, so that
 * CubeXSettings is initialized before any load. The exchange also records bid requests and tracker
 * hits, and the tests read those to check what the SDK sent.
 */
package com.belnerex.sdk.cubex

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.time.Duration
import com.belnerex.sdk.awaitMain
import com.belnerex.sdk.textOf
import com.belnerex.sdk.cubex.ad.BaseAd
import com.belnerex.sdk.cubex.ad.CubeXBanner
import com.belnerex.sdk.cubex.ad.CubeXBannerListener
import com.belnerex.sdk.cubex.ad.CubeXNative
import com.belnerex.sdk.cubex.ad.CubeXNativeListener
import com.belnerex.sdk.cubex.ad.CubeXNativeParts
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.model.axion.PermissionType
import com.belnerex.sdk.cubex.view.AdIframeWebView
import com.belnerex.sdk.cubex.view.SizeType
import com.ixretor.whosfanglobal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import server.cubex.CubeXExchange

@RunWith(RobolectricTestRunner::class)
class CubeXTest {
    /**
     * Built fresh in setUp and used as the context for both the settings and the ads.
     */
    private lateinit var activity: Activity
    /**
     * JUnit makes a new test class instance for each test, so this list starts empty in every
     * test.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        // Started before the activity and before any SDK call, so bid and tracker requests made in
        // the test reach it.
        CubeXExchange.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * All defaults are non-empty, so initialize() with no arguments is the success case, and one
     * empty argument exercises the invalid-parameter path. result stays null until a listener
     * callback runs; awaitMain waits for that, so result!! cannot fail on return.
     */
    private fun initialize(affiliateId: String = "1001", storeUrl: String = "https://play.example/app", userId: String = "user-1"): String {
        var result: String? = null
        val consents = CubeXConsents.Builder.setPermissionType(PermissionType.STANDARD).setPrivacyConsent(true).setDebugMode(false).build()
        CubeXSettings.initialize(activity, affiliateId, storeUrl, userId, consents, object : CubeXInitializeListener {
            override fun onSuccess() { result = "success" }
            override fun onFailed(message: String) { result = message }
        })
        awaitMain { result != null }
        return result!!
    }

    /**
     * Failures carry their message, so a no-bid load shows up as "failed: " followed by the
     * SERVER_NO_BID message and can be compared directly.
     */
    private val bannerListener = object : CubeXBannerListener {
        override fun onClick() { events += "click" }
        override fun onDisplay() { events += "display" }
        override fun onLoadFailed(message: String) { events += "failed: $message" }
        override fun onLoaded(view: View) { events += "loaded" }
    }

    @Test
    fun initializeRefusesEmptyKeysAndAcceptsConsents() {
        // Each empty key on its own must give the INIT_FAILED_INVALID_PARAMETER message; only the
        // call with all three defaults reports "success".
        val refused = AdErrorReason.INIT_FAILED_INVALID_PARAMETER.message
        assertEquals(refused, initialize(affiliateId = ""))
        assertEquals(refused, initialize(storeUrl = ""))
        assertEquals(refused, initialize(userId = ""))
        assertEquals("success", initialize())
        assertTrue(CubeXSettings.isInitialized)
    }

    @Test
    fun bannerRendersInItsWebViewAndReportsDisplayAndClick() {
        initialize()
        val banner = CubeXBanner(activity, 11)
        banner.setSize(SizeType.SIZE_300X250)
        banner.setBannerListener(bannerListener)
        banner.load()
        // Waits for the first callback; the list must then be exactly "loaded", so display must
        // not fire before the page reports rendering.
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        // The last recorded bid request is the one this load sent: the width 300 comes from
        // SIZE_300X250, and user.id is the userId passed to initialize.
        val request = CubeXExchange.bidRequests.last()
        assertEquals(300, request.getAsJsonArray("imp")[0].asJsonObject.getAsJsonObject("banner")["w"].asInt)
        assertEquals("user-1", request.getAsJsonObject("user")["id"].asString)

        // bannerContainer is private, so it is read by reflection; the SDK's web view is its first
        // child.
        val webView = (banner.let { it.javaClass.getDeclaredField("bannerContainer").apply { isAccessible = true }.get(it) as FrameLayout })
            .getChildAt(0) as AdIframeWebView
        // The page's IntersectionObserver script reports the iframe as shown through the JS interface.
        val js = shadowOf(webView).getJavascriptInterface("CubeXJSInterface")
        // onAdRendered is called by reflection with a fully visible 300x250 iframe (ratio 1.0);
        // this must lead to onDisplay.
        js.javaClass.getMethod("onAdRendered", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(js, "iframeInfo", """{"tag":"IFRAME","id":"cubex-creative","class":"","ratio":1.0,"width":300,"height":250}""")
        awaitMain { "display" in events }
        // A link to the advertiser's own domain counts as a click and opens the browser.
        val clickRequest = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://${CubeXExchange.ADVERTISER}/landing")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // shouldOverrideUrlLoading returning true means the web view does not load the URL itself;
        // the click is recorded synchronously, because events is checked without waiting.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, clickRequest))
        assertEquals(listOf("loaded", "display", "click"), events)
        // The browser intent carries the landing URL unchanged as its data.
        assertEquals("https://${CubeXExchange.ADVERTISER}/landing", shadowOf(activity.application).nextStartedActivity.dataString)
    }

    @Test
    fun clearingARenderedBannerDestroysItsWebView() {
        initialize()
        val banner = CubeXBanner(activity, 13)
        banner.setBannerListener(bannerListener)
        // Each test's clock starts anew, so an earlier test's banner of this size would still hold the reload throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        banner.load()
        awaitMain { events.isNotEmpty() }
        val container = banner.javaClass.getDeclaredField("bannerContainer").apply { isAccessible = true }.get(banner) as FrameLayout
        val webView = container.getChildAt(0) as AdIframeWebView
        // clear removes and destroys the web view synchronously, as both assertions run without
        // waiting.
        banner.clear()
        assertEquals(0, container.childCount)
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }

    @Test
    fun bannerOfABlockedAdvertiserGetsNoBid() {
        initialize()
        // The exchange's own advertiser domain is blocked, so the only event is a no-bid failure
        // and there is no loaded event.
        val banner = CubeXBanner(activity, 12, BlockingConfig().apply { blockDomainList = listOf(CubeXExchange.ADVERTISER) })
        banner.setSize(SizeType.SIZE_320X100)
        banner.setBannerListener(bannerListener)
        banner.load()
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf("failed: ${AdErrorReason.SERVER_NO_BID.message}"), events)
    }

    @Test
    fun trackingKeepsWorkingAfterATrackerFinished() {
        // BaseAd is used without initialize; the first tracker URL points at a path that the
        // exchange does not serve.
        val ad = BaseAd()
        ad.trackIn(listOf(CubeXExchange.base() + "/no-such-tracker"))
        // Waits until the tracker job has no children left, so the second trackIn starts only
        // after the first request has finished.
        awaitMain { ad.trackJob.children.none() }
        ad.trackIn(listOf(CubeXExchange.base() + "/track/later"))
        awaitMain { "/track/later" in CubeXExchange.trackerHits }
    }

    @Test
    fun nativeAdBindsCallerViewsAndFiresTrackers() {
        initialize()
        var adView: View? = null
        val native = CubeXNative(activity, 21)
        native.setViewParts(
            CubeXNativeParts.Builder()
                .setContainerViewId(R.layout.adsdk_native_ad)
                .setTitleTextViewId(R.id.adsdk_native_title, true)
                .setSubTextViewId(R.id.adsdk_native_body)
                .setActionTextViewId(R.id.adsdk_native_cta, true)
                .setPriceTextViewId(R.id.adsdk_native_price)
                .build()
        )
        native.setNativeListener(object : CubeXNativeListener {
            override fun onClick() { events += "click" }
            override fun onDisplay() { events += "display" }
            override fun onLoadFailed(message: String) { events += "failed: $message" }
            // The returned view is attached to the activity and kept for the text lookups below.
            override fun onLoaded(view: View) { events += "loaded"; adView = view; activity.setContentView(view) }
        })
        native.load()
        // Waits for display rather than loaded, so the views are bound and the impression has been
        // reported before checking.
        awaitMain { "display" in events }
        val view = adView!!
        // These texts come from the exchange's native response, bound into the caller's layout
        // ids.
        assertEquals("CubeX native title", view.textOf(R.id.adsdk_native_title))
        assertEquals("CubeX native description", view.textOf(R.id.adsdk_native_body))
        assertEquals("Install", view.textOf(R.id.adsdk_native_cta))
        awaitMain { CubeXExchange.trackerHits.any { it.startsWith("/track/imp") } }
        // The impression tracker's price and currency macros are filled in from the winning bid.
        assertTrue(CubeXExchange.trackerHits.any { it.matches(Regex("/track/imp\\?price=0\\.\\d+&cur=USD")) })

        // The click reaches the listener synchronously, while the click tracker request arrives
        // later, hence the wait that follows.
        view.findViewById<View>(R.id.adsdk_native_cta)!!.performClick()
        assertEquals(listOf("loaded", "display", "click"), events)
        awaitMain { "/track/click" in CubeXExchange.trackerHits }
    }
}
