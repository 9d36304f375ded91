/*
 * Opens three specialised web fragments inside DefaultActivity and checks one JavaScript bridge
 * round trip for each: a coin purchase on the store page, a rewarded ad on the promotion page, and
 * a login check on the certificate page. setUp signs a fan in, and the certificate test undoes
 * that. open() passes the arguments from each fragment's own factory through the intent. bridge()
 * invokes a String-parameter method by reflection on the named interface. waitForScript waits
 * until the last loaded URL starts with a given prefix.
 */
package com.ixretor.whosfanglobal.webview

import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.webview.promotion.HMAPromotionWebViewFragment
import com.ixretor.whosfanglobal.webview.store.StoreWebViewFragment
import com.ixretor.whosfanglobal.webview.verify.VerifyWebViewFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        server = startServer()
        server.tokens["token-1"] = server.join("EMAIL", "fan@example.org", "fan")
        // Makes the app send a token the server maps to the joined fan.
        AnalyticsTracker.setToken("token-1")
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    private fun open(cls: Class<out Fragment>, args: Bundle?): WebView {
        val intent = DefaultActivity.newIntentWithArgs(RuntimeEnvironment.getApplication(), cls, "web", args)
        val activity = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().get()
        return activity.findViewById(R.id.web_view)!!
    }

    private fun bridge(web: WebView, name: String, method: String, vararg args: String) {
        val js = shadowOf(web).getJavascriptInterface(name)!!
        // Builds an array of String parameter types as long as the argument list, so the right
        // overload is found for any number of arguments.
        js.javaClass.getMethod(method, *Array(args.size) { String::class.java }).apply { isAccessible = true }.invoke(js, *args)
    }

    /**
     * With `?.` and `== true`, a URL that is not yet set counts as no match rather than throwing.
     */
    private fun waitForScript(web: WebView, prefix: String) = waitFor(prefix) { shadowOf(web).lastLoadedUrl?.startsWith(prefix) == true }

    @Test
    fun storePurchaseGetsAnOrderNumberAndThePlayStoreStandInAnswersUnpaid() {
        val web = open(StoreWebViewFragment::class.java, StoreWebViewFragment.newInstance("https://webview.fanapp.example/store", false).arguments)
        // Six string values in the order the page's method takes them.
        bridge(web, "whosfanJs", "purchaseCoin", "coin_100", "1", "5", "1", "CREDIT", "100")
        waitForScript(web, "javascript:window.afterPurchaseCoin")
        // The reply repeats the first five values and puts CANCEL where the amount was, which is
        // the unpaid outcome.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("'coin_100', '1', '5', '1', 'CREDIT', 'CANCEL'"))
    }

    @Test
    fun promotionRewardedAdEarnsThePagesRewardFromTheServer() {
        val web = open(HMAPromotionWebViewFragment::class.java, HMAPromotionWebViewFragment.create().arguments)
        // The page opens at the fragment's PROMOTION_URL constant.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(HMAPromotionWebViewFragment.PROMOTION_URL))
        // The arguments are an ad unit id and JSON naming product 7.
        bridge(web, "whosfanJs", "showAds", "ca-app-pub-1/2", "{\"productIdx\":7}")
        waitForScript(web, "javascript:giveRewardsV2")
        // The reward script carries the server's grant of one ticket.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("\"tickets\":1"))
    }

    @Test
    fun certificatePageAsksWhetherTheUserIsLoggedIn() {
        // Clears both the token and the stored account, so nothing left by setUp marks the fan as
        // logged in.
        AnalyticsTracker.reset()
        com.ixretor.whosfanglobal.global.usermanager.V4AccountManager.clearAccount()
        val web = open(VerifyWebViewFragment::class.java, VerifyWebViewFragment.create("https://webview.fanapp.example/certificate/verify").arguments)
        bridge(web, "whosfanJs", "checkLogin")
        waitForScript(web, "javascript:isLogin")
        // The page is told that no one is logged in.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\"isLogin\":false"))
    }
}
