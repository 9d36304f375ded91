/*
 * Opens the news fragment inside DefaultActivity and drives the JavaScript interface it registers
 * as whosfanJs. The test checks the initial page load, the answer to the page's request for
 * required parameters, a ticket exchange made first without a token and then with one, and
 * closing. Each bridge call goes through reflection, and each reply is read as the WebView's last
 * loaded script.
 */
package com.ixretor.whosfanglobal.webview

import android.webkit.WebView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.webview.news.IxretorNewsFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
class IxretorNewsFragmentTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Builds an array of String parameter types as long as the argument list, so methods with no
     * arguments, such as closeActivity, are found too.
     */
    private fun bridge(web: WebView, method: String, vararg args: String) {
        val js = shadowOf(web).getJavascriptInterface("whosfanJs")!!
        js.javaClass.getMethod(method, *Array(args.size) { String::class.java }).apply { isAccessible = true }.invoke(js, *args)
    }

    @Test
    fun newsTabLoadsTheNewsPageAndItsBridgeExchangesTicketsAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = IxretorNewsFragment.newInstance()
        // Passes the arguments the fragment's factory produced through the intent, so
        // DefaultActivity builds the fragment with them.
        val intent = DefaultActivity.newIntentWithArgs(app, IxretorNewsFragment::class.java, "news", fragment.arguments)
        val activity = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)!!
        // The page loads asynchronously, so the test waits for any URL before comparing it.
        waitFor("news page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://news-portal.example/app/en?package=com.ixretor.whosfanglobal&lang=en", shadowOf(web).lastLoadedUrl)

        bridge(web, "initWhosfanRequiredParameters")
        waitFor("parameters") { shadowOf(web).lastLoadedUrl.startsWith("javascript:window.setWhosfanRequiredParameters") }
        // The parameters reply is a JSON object that includes the OS field.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\"os\": \"ANDROID\""))

        // without a login the server refuses the exchange; the page hears about it all the same
        bridge(web, "exchangeTicket", "{\"productIdx\":1,\"count\":3}")
        waitFor("refusal") { shadowOf(web).lastLoadedUrl.startsWith("javascript:window.afterExchange") }
        // The refusal still produces an afterExchange callback carrying the server's code.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\"code\":\"821\""))

        // Joins a fan and maps the token to them in one step.
        server.tokens["token-1"] = server.join("EMAIL", "fan@example.org", "fan")
        AnalyticsTracker.setToken("token-1")
        bridge(web, "exchangeTicket", "{\"productIdx\":1,\"count\":3}")
        // The reply reports 3 tickets, matching the count requested.
        waitFor("exchange") { shadowOf(web).lastLoadedUrl.contains("\"tickets\":3") }

        bridge(web, "closeActivity")
        // Checked without waiting, so closeActivity finishes the activity before the reflective
        // call returns.
        assertTrue(activity.isFinishing)
    }
}
