/*
 * Tests LoginActivity's SNS login outcomes against the account server that AccountServer starts
 * for each test. Each test joins server users as needed, presents a Kakao account through
 * UserApiClient.instance.enterAccount, presses a login button, and then waits either for a dialog
 * with a known tag or for the screen to finish. login, dialog and text form the common path: a
 * fresh activity and a click, then polling for the tagged dialog fragment, then reading its
 * message.
 */
package com.ixretor.whosfanglobal.login

import android.view.View
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.openMyTab
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanJoinActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginState
import com.kakao.sdk.user.UserApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.WhosfanServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        // A server is started for every test and stopped in tearDown, so users joined in one test
        // do not exist in the next.
        server = AccountServer.start()
    }

    @After
    fun tearDown() = AccountServer.stop()

    /**
     * A new activity is built on every call, so a second login in the same test starts on a fresh
     * screen.
     */
    private fun login(button: Int): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(button)!!.performClick()
        return activity
    }

    /**
     * Polls until a fragment with the tag exists. The nullable cast lets a missing fragment count
     * as not yet there, but a fragment of another type under that tag throws ClassCastException.
     */
    private fun LoginActivity.dialog(tag: String) =
        waitFor("dialog $tag") { supportFragmentManager.findFragmentByTag(tag) as AlertDialogFragment? }

    /**
     * requireView throws if the dialog has no view yet, so this is only called on a dialog
     * returned by the wait.
     */
    private fun AlertDialogFragment.text() = requireView().findViewById<android.widget.TextView>(R.id.tv_text)!!.text.toString()

    @Test
    fun kakaoLoginOfAJoinedFanAsksToMoveToAnEmailLoginAndOpensTheMigration() {
        // The server user is keyed by the same Kakao id, 4711, that the Kakao account below
        // presents. The user has no e-mail or password set, which is the case that leads to the
        // move-to-e-mail prompt.
        server.join("N_KAKAO", "4711", "Fan")
        UserApiClient.instance.enterAccount(4711L, "fan@example.com", "Fan")

        val activity = login(R.id.btn_kakao)
        val prompt = activity.dialog("TAG_WHOSFAN_MIGRATE")
        assertEquals(activity.getString(R.string.ask_whosfan_account_migrate), prompt.text())
        // A non-null token shows that the SNS sign-in went through before the prompt appeared.
        assertNotNull("the SNS token of the fan is in use", AnalyticsTracker.token)

        // Accepting the prompt opens WhosfanJoinActivity in the Migrate state, carrying the Kakao
        // account's e-mail, and finishes the login screen.
        prompt.requireView().findViewById<View>(R.id.tv_positive)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WhosfanJoinActivity::class.java.name, next.component!!.className)
        val state = next.getParcelableExtra<WhosfanLoginState>("arg_initial_state") as WhosfanLoginState.Migrate
        assertEquals("fan@example.com", state.email)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun kakaoLoginOfAnEmailAccountSignsInAndTheMyPageShowsTheNickname() {
        val idx = server.join("N_KAKAO", "4712", "Mina")
        // Giving this Kakao user an e-mail and a password makes it an e-mail account, so this
        // login signs in with no migration prompt.
        server.users[idx]!!.apply { email = "mina@example.com"; password = "pw-1" }
        UserApiClient.instance.enterAccount(4712L, "mina@example.com", "Mina")
        val main = openMyTab()
        val my = main.supportFragmentManager.findFragmentByTag("MyFragment")!!.requireView()
        // The profile panel is pressed only once the My page shows its logged-out state.
        waitFor("the logged-out panel") { my.findViewById<View>(R.id.txt_login)!!.visibility == View.VISIBLE }

        my.findViewById<View>(R.id.pnl_profile)!!.performClick()
        // The intent started by the profile panel is replayed to build the login screen.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        activity.findViewById<View>(R.id.btn_kakao)!!.performClick()
        waitFor("the login screen to close") { activity.isFinishing }
        assertNull(activity.supportFragmentManager.findFragmentByTag("TAG_WHOSFAN_MIGRATE"))
        // The already-open My page must refresh to the signed-in nickname, and the edit-picture
        // button must be visible.
        waitFor("the nickname") { my.findViewById<android.widget.TextView>(R.id.txt_nickname)!!.text.toString() == "Mina" }
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.btn_edit_picture)!!.visibility)
    }

    @Test
    fun snsLoginWithoutSignInOrWithAnUnknownAccountShowsItsDialog() {
        // Facebook has no sign-in configuration here: the connect-failed message
        var activity = login(R.id.btn_facebook)
        // The connect-failed message comes in the generic "dlg_alert" dialog, and the screen stays
        // open so the user can try again.
        assertEquals(activity.getString(R.string.msg_sns_connect_failed), activity.dialog("dlg_alert").text())
        assertFalse(activity.isFinishing)

        // A Kakao account the server does not know (820): after the e-mail check, the move-to-e-mail prompt
        UserApiClient.instance.enterAccount(99L, "new@example.com", "New")
        // Kakao id 99 was never joined, so the server does not know this account. The second login
        // uses a new activity; the Facebook one is left as it was.
        activity = login(R.id.btn_kakao)
        assertEquals(activity.getString(R.string.ask_whosfan_account_migrate), activity.dialog("TAG_WHOSFAN_MIGRATE").text())
    }

    @Test
    fun kakaoLoginWithTheAddressOfAnEmailAccountSaysItUsesEmailLogin() {
        // The server user was joined by e-mail address, and the Kakao account (id 4713) carries
        // that same address, so the screen reports that the account already uses e-mail login
        // instead of offering a move.
        server.users[server.join("EMAIL", "mina@example.com", "Mina")]!!.apply { email = "mina@example.com"; password = "pw-1" }
        UserApiClient.instance.enterAccount(4713L, "mina@example.com", "Mina")

        val activity = login(R.id.btn_kakao)
        assertEquals(activity.getString(R.string.alredy_migrated), activity.dialog("dlg_alert").text())
        assertNull(activity.supportFragmentManager.findFragmentByTag("TAG_WHOSFAN_MIGRATE"))
    }
}
