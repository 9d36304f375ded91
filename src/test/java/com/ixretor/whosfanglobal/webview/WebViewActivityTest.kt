/*
 * Checks WebViewActivity in two ways. First, it picks a fragment from the URL it is given, and its
 * plain fragment adds package and language parameters, shows the toolbar on request, and serves
 * cache clearing and closing through its bridge. Second, its account login page completes a
 * sign-in from a redirect. The login test gets the launching intent from LoginActivity's button,
 * and gets a redirect carrying a code by posting the fan's credentials to the server's authorize
 * route with OkHttp. It then hands that redirect to the WebViewClient and reads the result from
 * the activity finishing, the server's token map and the stored preference.
 */
package com.ixretor.whosfanglobal.webview

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.gson.JsonParser
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.webview.promotion.HMAPromotionWebViewFragment
import com.ixretor.whosfanglobal.webview.store.StoreWebViewFragment
import com.ixretor.whosfanglobal.webview.verify.VerifyWebViewFragment
import com.ixretor.whosfanglobal.webview.whosfanlogin.WhosfanLoginWebView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class WebViewActivityTest {
    private lateinit var server: WhosfanServer
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * The title is always "Notice". showControl defaults to false, and only the plain page test
     * turns it on.
     */
    private fun open(url: String, showControl: Boolean = false) =
        Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.createIntent(app, "Notice", url, showControl)).setup().get()

    /**
     * Returns whatever fragment sits in frg_web; the `!!` fails the test if none was added.
     */
    private fun WebViewActivity.page() = supportFragmentManager.findFragmentById(R.id.frg_web)!!

    @Test
    fun browserPicksThePageByItsUrlAndAddsLanguageAndPackage() {
        // Each URL leads to its own fragment type, checked through the fragment placed in frg_web.
        assertTrue(open("https://webview.fanapp.example/store").page() is StoreWebViewFragment)
        assertTrue(open("https://webview.whosfan.io/certificate/verify?certificateToken=t1").page() is VerifyWebViewFragment)
        assertTrue(open("https://awards.service.example/promotion").page() is HMAPromotionWebViewFragment)

        val plain = open("https://webview.fanapp.example/notice?id=3", showControl = true)
        // Compares exact classes, so a subclass would not pass for the plain fragment.
        assertEquals(IxretorWebViewFragment::class.java, plain.page().javaClass)
        val web = plain.findViewById<WebView>(R.id.web_view)!!
        // Package and lang follow the existing id parameter, joined with &.
        assertEquals("https://webview.fanapp.example/notice?id=3&package=com.ixretor.whosfanglobal&lang=en", shadowOf(web).lastLoadedUrl)
        // The toolbar is visible because showControl was true.
        assertEquals(View.VISIBLE, plain.findViewById<WFToolbar>(R.id.toolbar)!!.visibility)

        val js = shadowOf(web).getJavascriptInterface("whosfanJs")!!
        js.javaClass.getMethod("clearWebViewCache").apply { isAccessible = true }.invoke(js)
        // Polls because the cache may be cleared after the reflective call returns.
        waitFor("cache cleared") { shadowOf(web).wasClearCacheCalled() }
        js.javaClass.getMethod("closeActivity").apply { isAccessible = true }.invoke(js)
        // closeActivity has finished the activity by the time the call returns, with no wait.
        assertTrue(plain.isFinishing)
    }

    @Test
    fun accountWebPageLogsInWithTheCodeOfItsRedirect() {
        // Gives the server's user record the e-mail and password that the authorize route will
        // check.
        val fan = server.users[server.join("EMAIL", "fan@example.org", "Mina")]!!.apply { email = "fan@example.org"; password = "secret1!" }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_whosfan)!!.performClick()
        // Tapping the login button started WebViewActivity; the test builds it from the intent
        // that was recorded.
        val browser = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertTrue(browser.page() is WhosfanLoginWebView)
        val web = browser.findViewById<WebView>(R.id.web_view)!!

        // the stand-in's login page takes the fan's e-mail and password and redirects with a code
        val form = "{\"email\":\"fan@example.org\",\"password\":\"secret1!\"}".toRequestBody("application/json".toMediaType())
        // Posts the credentials as JSON to the authorize route. The data field of the response is
        // the redirect address carrying the code.
        val page = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "oauth/authorize").post(form).build()).execute()
        val redirect = JsonParser.parseString(page.body!!.string()).asJsonObject["data"].asString
        // Marked as a redirect with no user gesture, the way a server's redirect would reach the
        // WebViewClient.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Confirms the activity was still open, so the later finish can only come from handling
        // the redirect.
        assertFalse(browser.isFinishing)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request)
        waitFor("login") { browser.isFinishing }
        // The token the app now holds maps to the fan on the server, so it was issued for that
        // user.
        assertEquals(fan.userIdx, server.tokens[AnalyticsTracker.token])
        // The same token is stored in the login token preference.
        assertEquals(AnalyticsTracker.token, AppPreferences.getInstance(app).getString("whosfan_login_token"))
    }
}
