/*
 * Drives the sign-up screen under Robolectric against the local AccountServer, which each test
 * starts and tearDown stops. signUp builds the activity from an SNSAuthInfo, optionally ticks the
 * two required agreement rows, and presses the bottom button. alertOf then waits for the
 * "dlg_alert" dialog and reads its text. One test checks the missing-consent alert, then a join
 * that reaches the follow step and stores the nickname both on the server and in V4AccountManager.
 * The other test registers the same SNS id first, so the join is refused as a duplicate.
 */
package com.ixretor.whosfanglobal.login

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.user.JoinType
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {
    @After
    fun tearDown() = AccountServer.stop()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The sign-up screen of a Kakao account; agrees to the terms given and presses confirm. */
    private fun signUp(agree: Boolean): SignUpActivity {
        val info = SNSAuthInfo(JoinType.N_KAKAO, "k-1", "kakao-token").apply { name = "Hana" }
        val screen = Robolectric.buildActivity(SignUpActivity::class.java, SignUpActivity.createIntent(app, info, false)).setup().get()
        // Each agreement row is an included layout whose inner view has the shared id checkbox, so
        // the row is found first and then the checkbox inside it. When agree is false, both boxes
        // stay as the screen left them.
        if (agree) for (row in listOf(R.id.layout_service_terms, R.id.layout_privacy_policy))
            screen.findViewById<View>(row)!!.findViewById<CheckBox>(R.id.checkbox)!!.isChecked = true
        screen.findViewById<View>(R.id.layout_bottom)!!.performClick()
        return screen
    }

    /**
     * The block passed to waitFor is null until the dialog has been added. The message is then
     * read from the dialog's own tv_text.
     */
    private fun alertOf(screen: SignUpActivity) = waitFor("the alert") {
        screen.supportFragmentManager.findFragmentByTag("dlg_alert") as AlertDialogFragment?
    }.requireView().findViewById<TextView>(R.id.tv_text)!!.text.toString()

    @Test
    fun agreeingJoinsLogsInAndOpensTheFollowStep() {
        val server = AccountServer.start()
        // With neither row ticked, confirm shows the required-agreement message instead of
        // joining.
        assertEquals(app.getString(R.string.msg_service_agree_required), alertOf(signUp(agree = false)))

        val screen = signUp(agree = true)
        waitFor("the follow step") { screen.supportFragmentManager.findFragmentByTag("FollowFragment") }
        // single() also asserts that exactly one user exists after both attempts, so the refused
        // first attempt created none.
        assertEquals("Hana", server.users.values.single().nickname)
        assertEquals("Hana", V4AccountManager.accountDto!!.userDetail!!.nickname)
    }

    @Test
    fun anAccountThatJoinedBeforeIsTurnedAwayAsADuplicate() {
        val server = AccountServer.start()
        // Registers the same join type and SNS id ("k-1") that signUp uses, so the later join
        // collides with an existing account.
        server.join("N_KAKAO", "k-1", "Hana")
        assertEquals(app.getString(R.string.msg_duplicated_email), alertOf(signUp(agree = true)))
    }
}
