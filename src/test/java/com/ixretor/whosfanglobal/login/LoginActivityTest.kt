package com.ixretor.whosfanglobal.login

import android.view.View
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanJoinActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginState
import com.kakao.sdk.user.UserApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
        server = AccountServer.start()
    }

    @After
    fun tearDown() = AccountServer.stop()

    private fun login(button: Int): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(button)!!.performClick()
        return activity
    }

    private fun LoginActivity.dialog(tag: String) =
        waitFor("dialog $tag") { supportFragmentManager.findFragmentByTag(tag) as AlertDialogFragment? }

    private fun AlertDialogFragment.text() = requireView().findViewById<android.widget.TextView>(R.id.tv_text)!!.text.toString()

    @Test
    fun kakaoLoginOfAJoinedFanAsksToMoveToAnEmailLoginAndOpensTheMigration() {
        server.join("N_KAKAO", "4711", "Fan")
        UserApiClient.instance.enterAccount(4711L, "fan@example.com", "Fan")

        val activity = login(R.id.btn_kakao)
        val prompt = activity.dialog("TAG_WHOSFAN_MIGRATE")
        assertEquals(activity.getString(R.string.ask_whosfan_account_migrate), prompt.text())
        assertNotNull("the SNS token of the fan is in use", AnalyticsTracker.token)

        prompt.requireView().findViewById<View>(R.id.tv_positive)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WhosfanJoinActivity::class.java.name, next.component!!.className)
        val state = next.getParcelableExtra<WhosfanLoginState>("arg_initial_state") as WhosfanLoginState.Migrate
        assertEquals("fan@example.com", state.email)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun snsLoginWithoutSignInOrWithAnUnknownAccountShowsItsDialog() {
        // Facebook has no sign-in configuration here: the connect-failed message
        var activity = login(R.id.btn_facebook)
        assertEquals(activity.getString(R.string.msg_sns_connect_failed), activity.dialog("dlg_alert").text())
        assertFalse(activity.isFinishing)

        // A Kakao account the server does not know (820): after the e-mail check, the move-to-e-mail prompt
        UserApiClient.instance.enterAccount(99L, "new@example.com", "New")
        activity = login(R.id.btn_kakao)
        assertEquals(activity.getString(R.string.ask_whosfan_account_migrate), activity.dialog("TAG_WHOSFAN_MIGRATE").text())
    }
}
