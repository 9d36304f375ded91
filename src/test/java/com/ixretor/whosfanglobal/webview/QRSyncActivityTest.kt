/*
 * Tests the QR sign-in activity, through which the signed-in fan approves a session opened by
 * another service. setUp signs a fan in with a token. A test opens a session on the server with a
 * service name and return address, then launches the activity with that session id. It calls
 * no-argument bridge methods and reads the outcome from the last loaded script, the server's
 * session state, the activity finishing, or the dialog shown for a session that does not exist.
 */
package com.ixretor.whosfanglobal.webview

import android.webkit.WebView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.webview.qrsync.QRSyncActivity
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
import org.robolectric.shadows.ShadowDialog
import server.VoteRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class QRSyncActivityTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        server = startServer()
        // Every test runs as a signed-in fan, since approval acts on the fan's behalf.
        server.tokens["token-1"] = server.join("EMAIL", "fan@example.org", "fan")
        AnalyticsTracker.setToken("token-1")
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    private fun open(session: String): Pair<QRSyncActivity, WebView> {
        val intent = QRSyncActivity.createIntent(RuntimeEnvironment.getApplication(), session, false)
        val activity = Robolectric.buildActivity(QRSyncActivity::class.java, intent).setup().get()
        return activity to activity.findViewById(R.id.web_view)!!
    }

    /**
     * Looks up the method with no parameter types, so it can only call no-argument bridge methods.
     */
    private fun call(web: WebView, method: String) {
        val js = shadowOf(web).getJavascriptInterface("whosfanJs")!!
        js.javaClass.getMethod(method).apply { isAccessible = true }.invoke(js)
    }

    @Test
    fun approvingTheQrLoginAuthorizesTheOtherServicesSession() {
        // The returned id is what the activity is launched with.
        val session = VoteRoutes.openSession("Fan Shop", "https://shop.example/done")
        val (activity, web) = open(session)
        // The verification page is loaded before any bridge call is made.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://link.service.example/SSO/verify.html"))
        call(web, "initWhosfanRequiredParameters")
        waitFor("service name") { shadowOf(web).lastLoadedUrl.startsWith("javascript:setNicknameAndServiceName") }
        // The service name given when the session was opened reaches the page.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("Fan Shop"))

        call(web, "allowSync")
        // Approval is asynchronous: the test waits for the server to mark the session authorized,
        // then for the activity to finish.
        waitFor("authorized") { VoteRoutes.sessionState(session)!!.startsWith("authorized") }
        waitFor("closed") { activity.isFinishing }
    }

    @Test
    fun anUnknownSessionEndsInTheInvalidSessionMessage() {
        // An id the server never issued, so looking up the session fails.
        val (_, web) = open("S404")
        call(web, "initWhosfanRequiredParameters")
        waitFor("dialog") { ShadowDialog.getLatestDialog() != null }
        val text = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tv_text)!!.text.toString()
        // Compares against the string resource, so the check follows whatever text the resource
        // holds.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qr_sync_invalid_session), text)
    }
}
