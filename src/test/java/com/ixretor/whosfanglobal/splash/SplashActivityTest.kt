/*
 * Drives SplashActivity under Robolectric against a local WhosfanServer and covers each way the
 * start-up can end: first-run prompts leading to the tutorial, stored logins leading to the main
 * screen, a forced update, a service notice and a failed version check. Each test seeds
 * AppPreferences and the server's users and tokens before launching. Server replies arrive on
 * other threads, so each test polls with waitFor and then reads the next started screen from the
 * activity's shadow. The asserted order also shows the version and service check running before
 * any client token is issued.
 */
package com.ixretor.whosfanglobal.splash

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.splash.tutorial.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import push.PushSettings
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * A fresh server is started for every test in setUp and stopped in tearDown, so users, tokens
     * and settings never carry over between tests.
     */
    private lateinit var server: WhosfanServer
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric
     * created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPreferences.getInstance(app)

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        // The app reads its API base address from this property, so every call in the launched
        // activity goes to the test server.
        System.setProperty("whosfan.api.url", server.baseUrl())
        // The signed-in account is static state; clearing it keeps an earlier test's sign-in from
        // reaching this one.
        V4AccountManager.clearAccount()
        // Notifications are granted by default, so only the test that denies them sees the
        // notification prompt.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * setup() runs create, start and resume, so the splash's start-up logic is already running
     * when get() returns.
     */
    private fun launch(): ActivityController<SplashActivity> =
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()

    /** Runs the main looper until the condition holds; the network calls run on other threads. */

    private fun nextScreen(splash: SplashActivity): Intent? = shadowOf(splash).peekNextStartedActivity()

    @Test
    fun firstRunAsksLocationAndPushThenOpensTheTutorial() {
        val splash = launch().get()
        // The location prompt is asked once; the user refuses it and the version check starts.
        assertEquals(40, shadowOf(splash).lastRequestedPermission.requestCode)
        // Robolectric shows no system dialog, so the test delivers the refusal by hand with the
        // same request code the activity used.
        splash.onRequestPermissionsResult(40, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // Polls because the push question appears only after the version check answers on another
        // thread.
        waitFor("push dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // A client token was issued and is now sent with every call.
        assertEquals(0, server.tokens[AnalyticsTracker.token])
        // The positive button accepts push, which the later assertions on PushSettings and
        // push_agree_event check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main-looper work posted by the click, including starting the next screen,
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TutorialActivity::class.java.name, nextScreen(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
        // The flag is true even though location was refused, so it records that the question was
        // asked, not the answer.
        assertTrue(prefs.getBoolean("location", false))
        assertTrue(prefs.getBoolean("push_agree_event", false))
        assertTrue(PushSettings.getInstance()!!.isEnabled)
        assertEquals("1", prefs.getString("web_version"))
    }

    @Test
    fun firstRunAsksForNotificationsAndARefusedPushIsSaved() {
        // Notifications are denied so the app must ask for them, and the stored location flag
        // skips the location prompt.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        prefs.putBoolean("location", true)
        val splash = launch().get()
        waitFor("notification prompt") { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The grant goes into the shadow before the result is delivered, so later permission
        // checks agree with the GRANTED result.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("push dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The negative button refuses push; the saved refusal is then checked in three places.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(TutorialActivity::class.java.name), screens(splash))
        assertFalse(PushSettings.getInstance()!!.isEnabled)
        // The default is true, so these assertions pass only if false was actually stored.
        assertFalse(prefs.getBoolean("push_agree_event", true))
        assertFalse(prefs.getBoolean("push_star", true))
        // One question and one next screen: nothing else follows.
        Thread.sleep(500)
        // After the pause, this idles the main looper so any late posted work would start a screen
        // or a dialog before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        // The earlier screens() call already drained the queue, so an empty list means no screen
        // was started afterwards.
        assertEquals(emptyList<String>(), screens(splash))
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size)
    }

    /**
     * nextStartedActivity removes each intent as it returns it, so the sequence ends at the first
     * null and a second call sees only newer starts.
     */
    private fun screens(splash: SplashActivity) =
        generateSequence { shadowOf(splash).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun storedLoginTokenLoadsTheAccountAndOpensMain() {
        // join returns the user's index; server.users and the values of server.tokens are keyed by
        // that index.
        val userIdx = server.join("KAKAO", "k-1", "Mina")
        server.users[userIdx]!!.following.add(2)
        // Registering the token with the server is what makes the stored login token valid.
        server.tokens["login-token"] = userIdx
        prefs.putString("whosfan_login_token", "login-token")
        // These three flags mark the location prompt, the tutorial and the push question as done,
        // so the start goes straight to the main screen.
        prefs.putBoolean("location", true)
        prefs.putBoolean("tutorial", true)
        prefs.putBoolean("push_agree_event", true)

        val splash = launch().get()
        waitFor("main screen") { nextScreen(splash) != null }

        assertEquals(MainActivity::class.java.name, nextScreen(splash)!!.component!!.className)
        assertEquals("Mina", V4AccountManager.accountDto!!.userDetail!!.nickname)
        assertEquals("login-token", prefs.getString("whosfan_login_token"))
    }

    @Test
    fun rejectedLoginTokenIsDroppedAndTheStartGoesOn() {
        // "expired" is never registered in server.tokens, so the server rejects it and the app
        // must drop it.
        prefs.putString("whosfan_login_token", "expired")
        prefs.putBoolean("location", true)
        prefs.putBoolean("tutorial", true)
        prefs.putBoolean("push_agree_event", true)

        val splash = launch().get()
        waitFor("main screen") { nextScreen(splash) != null }

        assertEquals(MainActivity::class.java.name, nextScreen(splash)!!.component!!.className)
        assertNull(V4AccountManager.accountDto)
        assertNull(prefs.getString("whosfan_login_token"))
    }

    @Test
    fun storedSnsLoginSignsInSilentlyOrFallsBackToAClientToken() {
        val userIdx = server.join("NAVER", "n-7", "Jun")
        prefs.putString("login_type", "NAVER")
        prefs.putString("login_id", "n-7")
        prefs.putBoolean("location", true)
        prefs.putBoolean("tutorial", true)
        prefs.putBoolean("push_agree_event", true)
        var splash = launch().get()
        waitFor("main screen") { nextScreen(splash) != null }
        // The token issued by the silent sign-in maps to Jun's index, not to the client index 0.
        assertEquals(userIdx, server.tokens[AnalyticsTracker.token])
        assertEquals("NAVER", V4AccountManager.joinType)
        // The main screen runs signed in: its scan button opens the scan, not the login prompt.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        main.findViewById<android.view.View>(R.id.ab_scan)!!.performClick()
        assertEquals(HATSBaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("Jun", V4AccountManager.accountDto!!.userDetail!!.nickname)

        // An SNS account the server does not know (code 820) gets a client token instead.
        prefs.putString("login_id", "unknown")
        // A second splash instance runs the start-up again with the changed login_id.
        splash = launch().get()
        waitFor("main screen") { nextScreen(splash) != null }
        // Index 0 is the same owner the first test saw for a freshly issued client token.
        assertEquals(0, server.tokens[AnalyticsTracker.token])
    }

    @Test
    fun forcedUpdateOpensTheStoreAndClosesTheSplash() {
        // A minimum version this high puts the app's own version below it, which forces the update
        // dialog.
        server.minVersion = "99.0.0"
        prefs.putBoolean("location", true)
        val splash = launch().get()
        waitFor("update dialog") { splash.supportFragmentManager.findFragmentByTag("dlg_update_force") != null }
        // Idling after the fragment appears lets its view be created before the positive button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = splash.supportFragmentManager.findFragmentByTag("dlg_update_force")!!.view!!
        dialog.findViewById<android.view.View>(R.id.tv_positive)!!.performClick()

        val store = nextScreen(splash)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is built from the running package name.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun serviceOffShowsTheNoticeAndStops() {
        server.isService = false
        // Notice texts are keyed by language; the test expects the "en" entries under
        // Robolectric's default locale.
        server.notice = com.google.gson.JsonParser.parseString(
            """{"firstText":{"en":"Closed for maintenance","ko":"점검 중"},"thirdText":{"en":"Back at 10:00"}}""").asJsonObject
        prefs.putBoolean("location", true)
        val splash = launch().get()
        val first = splash.findViewById<android.widget.TextView>(R.id.first_txt)!!
        waitFor("notice") { first.text.toString() == "Closed for maintenance" }

        assertEquals("Back at 10:00", splash.findViewById<android.widget.TextView>(R.id.third_txt)!!.text.toString())
        assertNull(nextScreen(splash))
        // An empty token map shows that the start stopped before any token was requested.
        assertTrue(server.tokens.isEmpty())
    }

    @Test
    fun aFailedVersionCheckShowsTheErrorAndStops() {
        // Every call of the app answers 404 under this address.
        System.setProperty("whosfan.api.url", server.baseUrl() + "gone/")
        prefs.putBoolean("location", true)
        val splash = launch().get()
        val first = splash.findViewById<android.widget.TextView>(R.id.first_txt)!!
        // Polls the first text line until the error string from resources replaces it.
        waitFor("error text") { first.text.toString() == app.getString(R.string.err_splash) }

        assertEquals(android.view.View.GONE, splash.findViewById<android.view.View>(R.id.loading_view)!!.visibility)
        assertEquals(app.getString(R.string.err_splash2), splash.findViewById<android.widget.TextView>(R.id.third_txt)!!.text.toString())
        assertNull(nextScreen(splash))
        // As with the service notice, a failed check stops the start before any token is issued.
        assertTrue(server.tokens.isEmpty())
    }
}
