/*
 * Follows a reply from a vote page to the server and back under Robolectric. The page's
 * WebViewClient is fed a comment link, which makes the page start the comment editor for a result.
 * The editor posts the typed text with the parent id taken from the link and then closes. The
 * editor's result is then handed back to the page, which reloads its replies by running a script
 * in the WebView. The signed-in state comes from a server token given to AnalyticsTracker and a
 * minimal account that has only a user index.
 */
package com.ixretor.whosfanglobal.vote

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.detail.IxretorVoteDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.VoteRoutes
import com.ixretor.whosfanglobal.VoteTestSupport

/** A reply on a vote page: the page's comment link opens the editor, the server stores it and the page refreshes. */
@RunWith(RobolectricTestRunner::class)
class VoteWriteCommentActivityTest {
    /**
     * Set in the field initializer; JUnit makes a new instance for each test, so each test gets
     * its own server.
     */
    private val server = startServer()

    @After fun tearDown() = VoteTestSupport.stopServer(server)

    @Test
    fun replyIsStoredAndThePageRefreshesItsReplies() {
        val user = server.join("EMAIL", "fan@example.org", "fan")
        server.tokens["token-1"] = user
        AnalyticsTracker.setToken("token-1")
        // The account carries only the user index, taken from the join above.
        V4AccountManager.updateAccount(Gson().fromJson("{\"userDetail\":{\"userIdx\":\"$user\"}}", V4AccountDTO::class.java))
        val page = Robolectric.buildActivity(IxretorVoteDetailActivity::class.java,
            IxretorVoteDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1", null, null, false)).setup().get()
        val web = page.findViewById<WebView>(R.id.web_view)!!
        // Calling the client directly stands for a tap on the page's comment link, with no page
        // actually loaded.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            // parentid=5 in the link becomes the parentId stored with the comment and the id
            // passed to the refresh script.
            override fun getUrl() = Uri.parse("whosfanglobal://vote/1/comment?parentid=5&depth=1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The page starts the editor for a result, so the request is read from the for-result
        // queue.
        val request = shadowOf(page).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(VoteWriteCommentActivity::class.java, request.intent).setup().get()
        editor.findViewById<EditText>(R.id.et_contents)!!.setText("Go go!")
        // This close button is the one that submits: the test expects the comment to be stored and
        // the editor to finish.
        editor.findViewById<TextView>(R.id.ab_close)!!.performClick()
        waitFor("the editor to close") { editor.isFinishing }

        // single() also checks that exactly one comment was stored for event 1.
        val stored = VoteRoutes.event(1).comments.single()
        assertEquals(listOf("Go go!", "5"), listOf(stored["contents"].asString, stored["parentId"].asString))
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Delivers the editor's result code and data to the page, as returning from the editor
        // would.
        shadowOf(page).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        // The refresh is seen as the last URL loaded into the WebView, with the parent id from the
        // link.
        assertEquals("javascript:refreshReReplySection('11', '5')", shadowOf(web).lastLoadedUrl)
    }
}
