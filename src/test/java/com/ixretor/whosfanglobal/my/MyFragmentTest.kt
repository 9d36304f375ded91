/*
 * Exercises the My tab of MainActivity against the local AccountServer. signIn registers a user on
 * the server, then runs the app's own token exchange and account-info fetch so that
 * V4AccountManager holds that user. openMyTab builds MainActivity, clicks the My button and waits
 * for the fragment's view. Other test files import both helpers, and they call signIn before
 * openMyTab whenever they need a logged-in screen. The tests here cover a signed-in fan's panel
 * and menu buttons, a guest who is sent to LoginActivity, and a tab that must still render when
 * the account request fails.
 */
package com.ixretor.whosfanglobal.my

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.uncaughtDuring
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.webview.WebViewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.ServiceLocator
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.UserRoutes
import server.WhosfanServer

/** Signs a fan in through the SNS token and the account info, as the login screen does. */
fun signIn(server: WhosfanServer, nickname: String, snsIdx: String = "7"): Int {
    // join returns the server-side index of the new user. Callers use it to edit that user's
    // record, and signIn returns it at the end.
    val idx = server.join("N_KAKAO", snsIdx, nickname)
    // runBlocking makes both requests finish before signIn returns, so a screen built afterwards
    // already sees a logged-in account. first() waits for the flow's first emission.
    runBlocking {
        OAuthRepository(RuntimeEnvironment.getApplication() as WFApplication, OAuthService()).getSNSToken("N_KAKAO", snsIdx).first()
        V4AccountManager.getUserInfo("en")
    }
    return idx
}

/** MainActivity with its My tab open. */
fun openMyTab(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.btn_my)!!.performClick()
    // The tab's fragment is added asynchronously, so the wait lasts until the fragment has a view,
    // not just until the click returns.
    waitFor("the My tab") { main.supportFragmentManager.findFragmentByTag("MyFragment")?.view }
    return main
}

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun theMyTabShowsTheAccountCopiesMyCodeAndOpensItsPages() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        // The credit is changed on the server after signIn. The 300 checked below must therefore
        // come from the tab's own fetch, not from the account cached at sign-in.
        server.users[idx]!!.credit = 300
        val main = openMyTab()
        val my = main.supportFragmentManager.findFragmentByTag("MyFragment") as MyFragment
        val view = my.requireView()
        val app = RuntimeEnvironment.getApplication()
        // takeIf yields null until the text equals the formatted "300" string, which keeps waitFor
        // polling through any earlier value.
        waitFor("the credit") { view.findViewById<TextView>(R.id.txt_credit)!!.text.takeIf { it == app.getString(R.string.n_credit, "300") } }
        assertEquals("Mina", view.findViewById<TextView>(R.id.txt_nickname)!!.text.toString())
        // The expected code is taken from the server state for this user index, so the screen and
        // the clipboard are compared with the same value.
        val code = UserRoutes.recommenderCode(server, idx)
        waitFor("my code") { view.findViewById<TextView>(R.id.txt_recommend_code)!!.text.toString() == code }

        view.click(R.id.btn_copy)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        waitFor("the copied message") { my.childFragmentManager.findFragmentByTag("msg_alert") as AlertDialogFragment? }

        // The shadow records each started activity, and each nextStartedActivity call takes the
        // next one. Each check must therefore follow its own click, in order.
        val started = shadowOf(main)
        view.click(R.id.btn_notice)
        assertEquals(app.getString(R.string.url_notice), started.nextStartedActivity.getStringExtra("url"))
        view.click(R.id.btn_faq)
        assertEquals(app.getString(R.string.url_faq), started.nextStartedActivity.getStringExtra("url"))
        view.click(R.id.btn_my_qr)
        assertEquals(HATSBaseActivity::class.java.name, started.nextStartedActivity.component!!.className)
        view.click(R.id.btn_app_info)
        // App info opens through a host activity whose "fragment" extra names the fragment class
        // to show.
        assertEquals("com.ixretor.whosfanglobal.my.appinfo.AppInfoFragment", started.nextStartedActivity.getStringExtra("fragment"))
        view.click(R.id.btn_view_my_coins)
        // Idling the main looper runs the work posted by the coins click, so anything it throws
        // surfaces inside this test.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aGuestIsAskedToLogInAndTheLoginResumesTheMenu() {
        val server = AccountServer.start()
        val main = openMyTab()
        val my = main.supportFragmentManager.findFragmentByTag("MyFragment") as MyFragment
        val view = my.requireView()
        // This test never calls signIn, so the tab shows its logged-out panel.
        waitFor("the logged-out panel") { view.findViewById<View>(R.id.txt_login)!!.visibility == View.VISIBLE }
        view.click(R.id.btn_view_my_album)
        val alert = waitFor("the login alert") { my.childFragmentManager.findFragmentByTag("login_alert") as AlertDialogFragment? }
        // Pressing the alert's positive button is what starts the login screen checked next.
        alert.requireView().findViewById<View>(R.id.tv_positive)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun theMyTabStaysUpWhenTheAccountCannotBeFetched() {
        val server = AccountServer.start()
        signIn(server, "Mina")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The OkHttp dispatcher is read by reflection from ServiceLocator's private client field,
        // so the test can count in-flight calls.
        val calls = (ServiceLocator::class.java.getDeclaredField("client").apply { isAccessible = true }.get(ServiceLocator) as OkHttpClient).dispatcher
        // Waits for the calls started by MainActivity's launch to end, so stopping the server
        // below can only affect the My tab's own request.
        waitFor("the start's calls") { calls.runningCallsCount() == 0 }
        var view: View? = null
        // The assertion expects uncaughtDuring to report no Throwable while the server is down and
        // the tab opens.
        assertEquals(emptyList<Throwable>(), uncaughtDuring {
            server.stop()                                                      // no connection: the account info request fails
            main.findViewById<View>(R.id.btn_my)!!.performClick()
            view = waitFor("the My tab") { main.supportFragmentManager.findFragmentByTag("MyFragment")?.view }
        })
        // With the server gone, the nickname can only come from the account that signIn cached.
        assertEquals("Mina", view!!.findViewById<TextView>(R.id.txt_nickname)!!.text.toString())
    }
}
