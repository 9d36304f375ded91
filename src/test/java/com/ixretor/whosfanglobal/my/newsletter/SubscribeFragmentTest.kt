/*
 * Drives the newsletter subscription screen under Robolectric against the in-process account
 * server. Each test starts the server and signs a user in, then calls subscribe. subscribe builds
 * the DefaultActivity that hosts SubscribeFragment, waits for the screen's first load to finish,
 * types an address, taps send and returns the text of the resulting alert. The assertions then
 * inspect the letter codes the server recorded, read through MyRoutes. The server is stopped after
 * every test, so users, codes and sessions do not carry over into the next test.
 */
package com.ixretor.whosfanglobal.my.newsletter

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import butterknife.internal.DebouncingOnClickListener
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.MyRoutes

/** The newsletter screen: the address typed is sent a code for the mail's link; an address subscribed already is refused. */
@RunWith(RobolectricTestRunner::class)
class SubscribeFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    /** Opens the screen as the program opens its fragments, types the address and taps send; returns the alert shown. */
    private fun subscribe(email: String): Pair<View, String> {
        // The fragment is looked up again below by this same tag, so the two strings must match or
        // the lookup never succeeds.
        val intent = DefaultActivity.createIntent(RuntimeEnvironment.getApplication(), SubscribeFragment::class.java, "SubscribeFragment")
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().get()
        val view = waitFor("the screen") { screen.supportFragmentManager.findFragmentByTag("SubscribeFragment")?.view }
        // Waiting for the progress view to reach GONE orders the steps: the address is typed only
        // after the screen's own subscription load has finished, so that load cannot overwrite it.
        waitFor("the subscription") { view.findViewById<View>(R.id.progress)!!.visibility == View.GONE }
        view.findViewById<EditText>(R.id.edt_email)!!.setText(email)
        // ButterKnife's click debounce is process-wide; a click of an earlier test may have left it off.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        view.findViewById<Button>(R.id.btn_send)!!.performClick()
        // The alert is an AlertDialogFragment added under dlg_alert. Its view is null until the
        // dialog is shown, so waitFor keeps polling until it becomes non-null.
        val dialog = waitFor("the alert") { (screen.supportFragmentManager.findFragmentByTag("dlg_alert") as AlertDialogFragment?)?.view }
        return view to dialog.findViewById<TextView>(R.id.tv_text)!!.text.toString()
    }

    @Test
    fun sendingAnAddressRecordsACodeForTheUser() {
        val server = AccountServer.start()
        val me = signIn(server, "Mina")
        val (view, message) = subscribe("mina@example.com")
        // The message is passed as the assertion text, so a failure prints what the alert actually
        // said.
        assertTrue(message, message.startsWith("mina@example.com\nWe sent you an e-mail"))
        assertEquals("Send again", view.findViewById<Button>(R.id.btn_send)!!.text.toString())
        // single() fails on zero or on several recorded codes, so this proves exactly one code was
        // sent, and the next lines check whom and which address it belongs to.
        val sent = MyRoutes.letterCodes(server).values.single()
        assertEquals(me, sent.get("userIdx").asInt)
        assertEquals("mina@example.com", sent.get("email").asString)
    }

    @Test
    fun anAddressAnotherUserSubscribedIsRefused() {
        val server = AccountServer.start()
        signIn(server, "Mina")
        subscribe("mina@example.com")
        // Confirming the first user's only code marks the address as subscribed and removes that
        // code from the pending map. The last argument is the confirmation time stored with it.
        MyRoutes.confirmLetter(server, MyRoutes.letterCodes(server).keys.single(), "2026-12-01 10:00:00")
        signIn(server, "Jun", "8")
        // The address is given in a different letter case and is still refused, so the duplicate
        // check ignores case. letterCodes being empty afterwards shows the refused request
        // recorded no new code.
        val (_, message) = subscribe("MINA@example.com")
        assertEquals("This e-mail address is already subscribed.", message)
        assertTrue(MyRoutes.letterCodes(server).isEmpty())
    }
}
