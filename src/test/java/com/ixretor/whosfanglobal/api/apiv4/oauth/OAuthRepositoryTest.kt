/*
 * Tests OAuthRepository and the shared client's token handling against the local server. The first
 * test goes through the web login: a posted e-mail and password return a redirect URL whose code
 * is exchanged once for a user token, then logout revokes that token and leaves a client token.
 * The second test sends two coin requests with a token the server rejects, and checks that only
 * the second rejection ends the session and opens LoginActivity. Calls run on the IO dispatcher
 * through call(), while waitFor idles the main looper, where the answers are delivered.
 */
package com.ixretor.whosfanglobal.api.apiv4.oauth

import android.net.Uri
import android.os.Looper
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.callback.V4IxretorChartCallback
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinStatus
import com.ixretor.whosfanglobal.api.apiv4.coin.V4UserCoinApi
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import response.ApiResponse
import result.ApiResult
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class OAuthRepositoryTest {
    private lateinit var server: WhosfanServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPreferences.getInstance(app)

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        V4AccountManager.clearAccount()
        // Set to 0 before each test, so the final check of the rejection test shows the index is
        // still 0 after the session ends.
        V4AccountManager.selectedIndex = 0
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)


    /** Runs a repository call off the main thread while the main looper (where the answers arrive) runs. */
    private fun <T> call(block: suspend () -> T): T {
        // The block runs on the IO dispatcher because blocking the test thread would also block
        // the main looper the answers need. waitFor idles that looper until the job completes, and
        // await then returns the result or rethrows the job's exception.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor { job.isCompleted }
        return runBlocking { job.await() }
    }

    @Test
    fun loginTokenFromTheWebLoginThenLogoutRefreshesTheClientToken() {
        val userIdx = server.join("EMAIL", "e-1", "Mina")
        // The e-mail and password are set directly on the stored user, so the login page can check
        // them.
        server.users[userIdx]!!.apply { email = "mina@example.com"; password = "pw-1" }
        // The web login page posts the e-mail and password; its redirect carries the authorization code.
        val page = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "oauth/authorize")
            .post("""{"email":"mina@example.com","password":"pw-1"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().body!!.string()
        // The page is JSON whose data field holds the redirect URL, and the code is read from that
        // URL's query. getQueryParameter gives null when the query has no code.
        val code = Uri.parse(com.google.gson.JsonParser.parseString(page).asJsonObject["data"].asString).getQueryParameter("code")
        val repo = OAuthRepository(app as WFApplication, OAuthService())

        // The cast fails the test if the exchange did not return Success.
        val token = (call { repo.requestToken(code).first() } as ApiResult.Success).data!!
        assertEquals(userIdx, server.tokens[token])
        // A code is good once.
        assertTrue(call { repo.requestToken(code).first() } is ApiResult.Error)

        // The token is stored in the preferences and the tracker, as after a login, so logout has
        // both to clear.
        prefs.setWhosfanToken(token)
        AnalyticsTracker.setToken(token)
        assertEquals(ApiResult.Success("100"), call { repo.logout(token).first() })
        assertNull(server.tokens[token])
        assertNull(prefs.getString("whosfan_login_token"))
        // After logout the calls go on with a fresh client token.
        assertEquals("client", AnalyticsTracker.tokenType)
        // The server maps the new client token to 0, not to the logged-out user.
        assertEquals(0, server.tokens[AnalyticsTracker.token])
    }

    @Test
    fun aTokenRejectedTwiceSendsTheUserToLogin() {
        prefs.setWhosfanToken("expired")
        AnalyticsTracker.setToken("expired")
        var successes = 0
        var failures = 0
        // Only the success and failure callbacks are counted, and errors are ignored.
        val callback = object : V4IxretorChartCallback<ApiResponse<ArrayList<CoinStatus>>>() {
            override fun handleError(t: Throwable?) {}
            override fun handleFailureMessage(msg: String) { failures++ }
            override fun handleSuccess(t: ApiResponse<ArrayList<CoinStatus>>?) { successes++ }
        }
        val api = ServiceLocator.getService(V4UserCoinApi::class.java)

        // The first rejection (code 821) is only counted.
        api.getCoin("en").enqueue(callback)
        waitFor { successes == 1 }
        assertNull(shadowOf(app).nextStartedActivity)

        // As the assertions expect, this second rejection reaches handleFailureMessage and ends
        // the session.
        api.getCoin("en").enqueue(callback)
        waitFor { failures == 1 }
        // The login screen is started from the application context, so the start is read from the
        // application's shadow and not from an activity.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("token_expired", login.getStringExtra("nextAction"))
        assertNull(prefs.getString("whosfan_login_token"))
        // The toast text is compared with the string resource, so the check follows the locale.
        assertEquals(app.getString(R.string.token_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(0, V4AccountManager.selectedIndex)
    }
}
