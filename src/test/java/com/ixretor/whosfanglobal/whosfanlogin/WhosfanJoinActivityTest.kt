/*
 * Tests WhosfanJoinActivity in its Join, ChangePassword and Migrate states against AccountServer,
 * which records each mailed code in sentCodes. verifyAndSetPassword walks the screen's steps:
 * e-mail, request code, type the mailed code, send, then the password and its confirmation. login
 * posts straight to UserRoutes.handle, skipping the app, to check what the server stored: "100"
 * means the pair is accepted and "802" is returned for a replaced password. Dialogs are found by
 * tag in the first fragment's child manager.
 */
package com.ixretor.whosfanglobal.whosfanlogin

import android.view.View
import android.widget.EditText
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import com.kakao.sdk.user.UserApiClient
import server.UserRoutes
import server.WhosfanServer

@RunWith(RobolectricTestRunner::class)
class WhosfanJoinActivityTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        server = AccountServer.start()
    }

    @After
    fun tearDown() = AccountServer.stop()

    /**
     * Builds the screen through create, start and resume for the given state.
     */
    private fun open(state: WhosfanLoginState): WhosfanJoinActivity =
        Robolectric.buildActivity(WhosfanJoinActivity::class.java,
            WhosfanJoinActivity.createIntent(RuntimeEnvironment.getApplication(), state)).setup().get()

    private fun WhosfanJoinActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun WhosfanJoinActivity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /** E-mail, the code from the mail, then the password twice. */
    private fun WhosfanJoinActivity.verifyAndSetPassword(email: String, password: String, confirm: String = password) {
        type(R.id.edit_email, email)
        // Reads the code already sent to this address under the server's lock, so the wait below
        // only takes a newly mailed code. Without this, a second pass for an address that joined
        // earlier would type the old code.
        val earlier = synchronized(server) { server.sentCodes[email] }
        click(R.id.button_request_code)
        // takeIf yields null until a different code arrives, and waitFor returns that code.
        val code = waitFor("the mail to $email") { synchronized(server) { server.sentCodes[email] }?.takeIf { it != earlier } }
        waitFor("the code field") { findViewById<View>(R.id.edit_verification_code)!!.visibility == View.VISIBLE }
        type(R.id.edit_verification_code, code)
        click(R.id.button_send)
        waitFor("the password fields") { findViewById<View>(R.id.password_fields)!!.visibility == View.VISIBLE }
        // The new password goes into password_fields and the confirmation into
        // change_password_fields.
        type(R.id.password_fields, password)
        type(R.id.change_password_fields, confirm)
        click(R.id.button_change_password)
    }

    /**
     * Polls until a dialog with the tag is in the first fragment's child manager, then returns it.
     */
    private fun WhosfanJoinActivity.dialog(tag: String) = waitFor("dialog $tag") {
        supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.findFragmentByTag(tag) as AlertDialogFragment?
    }

    /**
     * Posts the credentials straight to the server's authorize route and returns its reply text.
     */
    private fun login(email: String, password: String) =
        UserRoutes.handle(server, "POST", "oauth/authorize", emptyMap(), """{"email":"$email","password":"$password"}""", null)

    @Test
    fun signUpWithEmailVerifiesTheAddressAndJoins() {
        val activity = open(WhosfanLoginState.Join)
        activity.verifyAndSetPassword("new@example.com", "secret-1")

        waitFor("the screen to close") { activity.isFinishing }
        assertTrue(login("new@example.com", "secret-1").contains("\"code\":\"100\""))
    }

    @Test
    fun signUpWithATakenAddressIsRefused() {
        open(WhosfanLoginState.Join).verifyAndSetPassword("taken@example.com", "pw-1")
        // The first join must finish on the server before the same address is tried again.
        AccountServer.waitFor("first join") { login("taken@example.com", "pw-1").contains("\"code\":\"100\"") }

        val again = open(WhosfanLoginState.Join)
        // The code on record before the second attempt; it must be unchanged after it.
        val sent = synchronized(server) { server.sentCodes["taken@example.com"] }
        again.type(R.id.edit_email, "taken@example.com")
        again.click(R.id.button_request_code)
        val dialog = again.dialog("tag_email_duplicate")
        // A taken address shows the duplicate dialog with the alredy_migrated string, and no new
        // code is mailed.
        assertEquals(again.getString(R.string.alredy_migrated), dialog.requireView().findViewById<android.widget.TextView>(R.id.tv_text)!!.text.toString())
        assertEquals("no code is mailed to a taken address", sent, synchronized(server) { server.sentCodes["taken@example.com"] })
    }

    @Test
    fun resetPasswordChecksBothEntriesThenSetsTheNewPassword() {
        open(WhosfanLoginState.Join).verifyAndSetPassword("fan@example.com", "old-pw")
        waitFor("join") { login("fan@example.com", "old-pw").contains("\"code\":\"100\"") }

        val activity = open(WhosfanLoginState.ChangePassword)
        // The confirmation "other" does not match, so the not-matched dialog appears. Retyping the
        // confirmation and tapping again needs no new code.
        activity.verifyAndSetPassword("fan@example.com", "new-pw", "other")
        activity.dialog("tag_password_not_matched")
        activity.type(R.id.change_password_fields, "new-pw")
        activity.click(R.id.button_change_password)

        waitFor("the screen to close") { activity.isFinishing }
        assertTrue(login("fan@example.com", "new-pw").contains("\"code\":\"100\""))
        // After the change, the old password is refused with 802.
        assertTrue(login("fan@example.com", "old-pw").contains("\"code\":\"802\""))
    }

    @Test
    fun resettingThePasswordOfAnUnknownAddressAsksToCheckTheCode() {
        val activity = open(WhosfanLoginState.ChangePassword)
        // No account exists for this address, so the screen shows the code_empty dialog and stays
        // open.
        activity.verifyAndSetPassword("nobody@example.com", "new-pw")

        activity.dialog("tag_code_empty")
        assertFalse(activity.isFinishing)
    }

    @Test
    fun turningTheDeviceKeepsTheStepReached() {
        val screen = Robolectric.buildActivity(WhosfanJoinActivity::class.java,
            WhosfanJoinActivity.createIntent(RuntimeEnvironment.getApplication(), WhosfanLoginState.Join)).setup()
        screen.get().type(R.id.edit_email, "new@example.com")
        screen.get().click(R.id.button_request_code)
        waitFor("the code field") { screen.get().findViewById<View>(R.id.edit_verification_code)!!.visibility == View.VISIBLE }

        // Recreation after the code step must still show the code field once the main looper has
        // run.
        screen.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.get().findViewById<View>(R.id.edit_verification_code)!!.visibility)
    }

    @Test
    fun aScreenRestoredAfterTheProcessDiedKeepsTheLoginTypeAndId() {
        // The account, join type and SNS id are set together. The saved state must bring all three
        // back after clearAccount stands in for the process dying.
        V4AccountManager.updateAccount(com.google.gson.Gson().fromJson("{\"userDetail\":{\"userIdx\":\"5\"}}", V4AccountDTO::class.java), "N_KAKAO", "77")
        val intent = WhosfanJoinActivity.createIntent(RuntimeEnvironment.getApplication(), WhosfanLoginState.Join)
        val state = android.os.Bundle()
        Robolectric.buildActivity(WhosfanJoinActivity::class.java, intent).setup().saveInstanceState(state)
        V4AccountManager.clearAccount()                                        // the process is gone
        Robolectric.buildActivity(WhosfanJoinActivity::class.java, intent).setup(state)
        assertEquals(listOf("5", "N_KAKAO", "77"), listOf(V4AccountManager.accountDto?.userDetail?.userIdx, V4AccountManager.joinType, V4AccountManager.snsIdx))
    }

    @Test
    fun anSnsAccountMovesToAnEmailLogin() {
        // The server first holds an SNS account with this id and no e-mail.
        val idx = server.join("N_KAKAO", "77", "Fan")
        runBlocking {
            // runBlocking waits for the first value from getSNSToken for that account before the
            // screen opens.
            OAuthRepository(RuntimeEnvironment.getApplication() as WFApplication, OAuthService()).getSNSToken("N_KAKAO", "77").first()
        }
        val activity = open(WhosfanLoginState.Migrate("fan@example.com"))
        // The Migrate state fills the e-mail field with the address it carries.
        assertEquals("fan@example.com", activity.findViewById<EditText>(R.id.edit_email)!!.text.toString())
        activity.verifyAndSetPassword("fan@example.com", "moved-pw")

        waitFor("the screen to close") { activity.isFinishing }
        // The same user index now has the e-mail, so the account was moved rather than a new one
        // made.
        assertEquals("fan@example.com", server.users[idx]!!.email)
        assertTrue(login("fan@example.com", "moved-pw").contains("\"code\":\"100\""))
    }

    @Test
    fun anSnsAccountTheServerDoesNotKnowIsCreatedByTheMoveToAnEmailLogin() {
        // Registers SNS account 99 with UserApiClient, while the server has no user for it.
        UserApiClient.instance.enterAccount(99L, "new@example.com", "New")
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_kakao)!!.performClick()
        // Tapping the SNS login button leads to the migrate prompt, and its positive button starts
        // the join screen.
        val prompt = waitFor("the move prompt") { screen.supportFragmentManager.findFragmentByTag("TAG_WHOSFAN_MIGRATE") as AlertDialogFragment? }
        prompt.requireView().findViewById<View>(R.id.tv_positive)!!.performClick()
        val activity = Robolectric.buildActivity(WhosfanJoinActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        activity.verifyAndSetPassword("new@example.com", "new-pw")

        waitFor("the screen to close") { activity.isFinishing }
        assertTrue(login("new@example.com", "new-pw").contains("\"code\":\"100\""))
    }
}
