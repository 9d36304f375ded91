/*
 * Tests the recommender-code screen of a signed-in fan against the local server. enter() hosts the
 * fragment, submits a code, and waits for the alert in either fragment manager. The tests check
 * the reply for each case and the credits on the server: an unknown code, a valid code, a repeated
 * code and a refused request.
 */
package com.ixretor.whosfanglobal.login

import android.widget.EditText
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.UserRoutes

@RunWith(RobolectricTestRunner::class)
class RecommenderFragmentTest {
    /**
     * Each test starts its own server in its body; only the shutdown is shared here.
     */
    @After
    fun tearDown() = AccountServer.stop()

    /** The recommender screen of a signed-in fan; returns the message the code got. */
    private fun enter(code: String): Pair<RecommenderFragment, String> {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = RecommenderFragment.newInstance()
        activity.addFragment(fragment, "rcmd")
        fragment.requireView().findViewById<EditText>(R.id.edt_recommender_code)!!.setText(code)
        fragment.requireView().findViewById<TextView>(R.id.btn_ok)!!.performClick()
        // The alert may be added to the fragment's child manager or to the activity's, so both are
        // searched.
        val dialog = waitFor("the answer to $code") {
            (fragment.childFragmentManager.findFragmentByTag("dlg_alert") ?: activity.supportFragmentManager.findFragmentByTag("dlg_alert"))
                as AlertDialogFragment?
        }
        return fragment to dialog.requireView().findViewById<TextView>(R.id.tv_text)!!.text.toString()
    }

    @Test
    fun aRecommenderCodeGivesCreditsOnceAndIsCheckedByTheServer() {
        val server = AccountServer.start()
        val friend = server.join("N_KAKAO", "1", "Friend")
        val fan = signIn(server, "Fan", "2")
        val app = RuntimeEnvironment.getApplication()

        // A code the server doesn't know gets the invalid-code message.
        val (unknown, invalid) = enter("NOPE")
        assertEquals(app.getString(R.string.msg_recommeder_code_invalid), invalid)

        val (accepted, credit) = enter(UserRoutes.recommenderCode(server, friend))
        // The credit message embeds "200" through n_credit, and both the fan and the friend hold
        // 200 afterwards.
        assertEquals(app.getString(R.string.msg_recommend_credit, app.getString(R.string.n_credit, "200")), credit)
        // After the code is accepted, the OK button is disabled.
        assertFalse(accepted.requireView().findViewById<TextView>(R.id.btn_ok)!!.isEnabled)
        assertEquals(200, server.users[fan]!!.credit)
        assertEquals(200, server.users[friend]!!.credit)

        // Submitting the friend's code again, on a new screen, gets the used-code message.
        val (_, used) = enter(UserRoutes.recommenderCode(server, friend))
        assertEquals(app.getString(R.string.msg_recommender_code_used), used)
    }

    @Test
    fun aRefusedRequestShowsTheFailureMessage() {
        val server = AccountServer.start()
        val friend = server.join("N_KAKAO", "1", "Friend")
        signIn(server, "Fan", "2")
        // Clearing every token removes the fan's session, so the request is refused and msg_failed
        // is shown.
        synchronized(server) { server.tokens.clear() }

        val (_, failed) = enter(UserRoutes.recommenderCode(server, friend))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_failed), failed)
    }
}
