/*
 * Tests IxretorVoteDetailActivity and its web view against a local server. The page's script calls
 * are made by invoking the "whosfanEventJs" object by reflection, and each reply is read back as a
 * javascript: URL loaded into the web view. whosfanglobal links go through the WebViewClient,
 * which opens the comment editor, makes and copies share links, and saves and shares a page image.
 * setUp joins a user with 3 credits and maps "token-1" to them. It sets that token on
 * AnalyticsTracker and stores an account holding only the user index.
 */
package com.ixretor.whosfanglobal.vote.detail

import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.find
import com.ixretor.whosfanglobal.VoteTestSupport.openVoteTab
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.UserRoutes
import server.VoteRoutes
import server.WhosfanServer
import java.io.ByteArrayOutputStream
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class IxretorVoteDetailActivityTest {
    private lateinit var server: WhosfanServer
    private var user = 0
    /**
     * Read again on each access, so every use gets the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        user = server.join("EMAIL", "fan@example.org", "fan")
        // Three credits: the vote-tab test shows 5000 votes refused and exactly 3 accepted,
        // leaving 0.
        UserRoutes.credit(server, user, 3, "EARN", "EVENT")
        // The server maps the token to the user, and AnalyticsTracker carries the same token;
        // reset() later drops it to act as logged out.
        server.tokens["token-1"] = user
        AnalyticsTracker.setToken("token-1")
        V4AccountManager.updateAccount(Gson().fromJson("{\"userDetail\":{\"userIdx\":\"$user\"}}", V4AccountDTO::class.java))
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Opens the page for a vote id with an optional code and returns the activity with its web
     * view.
     */
    private fun open(id: String, code: String? = null): Pair<IxretorVoteDetailActivity, WebView> {
        val intent = IxretorVoteDetailActivity.createIntent(app, id, code, null, false)
        val activity = Robolectric.buildActivity(IxretorVoteDetailActivity::class.java, intent).setup().get()
        return activity to activity.findViewById(R.id.web_view)!!
    }

    @Test
    fun aPageRestoredAfterTheProcessDiedKeepsTheLoginTypeAndId() {
        // Passes null for the account, and the assertion expects setUp's account with its user
        // index to survive alongside the new type and id.
        V4AccountManager.updateAccount(null, "N_KAKAO", "77")
        val intent = IxretorVoteDetailActivity.createIntent(app, "1", null, null, false)
        val state = android.os.Bundle()
        // The state is saved into a bundle before the account is cleared. setup(state) restores
        // from it, so all three values must come back from the bundle.
        Robolectric.buildActivity(IxretorVoteDetailActivity::class.java, intent).setup().saveInstanceState(state)
        V4AccountManager.clearAccount()                                        // the process is gone
        Robolectric.buildActivity(IxretorVoteDetailActivity::class.java, intent).setup(state)
        assertEquals(listOf("$user", "N_KAKAO", "77"), listOf(V4AccountManager.accountDto?.userDetail?.userIdx, V4AccountManager.joinType, V4AccountManager.snsIdx))
    }

    private fun bridge(web: WebView, method: String, arg: String) {
        // Gets the object registered under the page's interface name and calls its one-String
        // method, as the page's script would.
        val js = shadowOf(web).getJavascriptInterface("whosfanEventJs")!!
        js.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(js, arg)
    }

    private fun answer(web: WebView, callback: String): String {
        // Waits until the last loaded URL is a call to window.<callback>.
        waitFor(callback) { shadowOf(web).lastLoadedUrl?.startsWith("javascript:window.$callback") == true }
        // Loading about:blank clears the last URL, so the next wait cannot match this reply;
        // otherwise a second vote would pass at once on the first answer.
        return shadowOf(web).lastLoadedUrl.also { web.loadUrl("about:blank") }
    }

    @Test
    fun votePageSendsVotesAndParticipationsAndHandsTheAnswersBack() {
        val (_, web) = open("1")
        // The page URL carries the vote id, the package name and lang=en.
        assertEquals("https://webview.vote-app.example/vote/detail/1?package=com.ixretor.whosfanglobal&lang=en", shadowOf(web).lastLoadedUrl)

        AnalyticsTracker.reset()                                               // logged out: the server refuses
        bridge(web, "vote", "{\"eventIdx\":1,\"targetIdx\":\"101\",\"count\":2}")
        val refused = answer(web, "afterVote")
        // Without a token the reply holds code 821; the message shows the reply if the check
        // fails.
        assertTrue(refused, refused.contains("\"code\":\"821\""))

        AnalyticsTracker.setToken("token-1")
        bridge(web, "vote", "{\"eventIdx\":1,\"targetIdx\":\"101\",\"count\":2}")
        assertTrue(answer(web, "afterVote").contains("\"count\":2"))
        bridge(web, "vote", "{\"eventIdx\":1,\"targetIdx\":\"101\",\"count\":1}")
        // Counts add up per target: 2 and then 1 give a reported count of 3.
        assertTrue(answer(web, "afterVote").contains("\"count\":3"))
        bridge(web, "participate", "{\"eventIdx\":2}")
        assertTrue(answer(web, "afterParticipate").contains("\"code\":\"100\""))
        // server.votes is keyed "event/target"; the participation has no target, so it is stored
        // as "2/null" with 1.
        assertEquals(mapOf("1/101" to 3, "2/null" to 1), server.votes)
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun votesFromTheVoteTabAreTakenFromTheCreditAndOneBeyondItIsRefused() {
        // Opens the vote list tab on a 400 by 1200 dp screen and waits for the row of the vote.
        val tab = openVoteTab()
        waitFor("votes") { find(tab.requireView(), "Best vocal of the year") != null }
        var row = find(tab.requireView(), "Best vocal of the year")!!
        // Climbs to the view directly under the RecyclerView, the row that takes the click.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        row.performClick()
        // The detail screen is built from the intent the tab started, so it gets the extras the
        // list gave it.
        val page = Robolectric.buildActivity(IxretorVoteDetailActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        val web = page.findViewById<WebView>(R.id.web_view)!!

        bridge(web, "vote", "{\"eventIdx\":1,\"targetIdx\":\"101\",\"count\":5000}")
        val refused = answer(web, "afterVote")
        // 5000 votes against 3 credits are refused with BALANCE_INSUFFICIENT, and the credit stays
        // at 3.
        assertTrue(refused, refused.contains("BALANCE_INSUFFICIENT"))
        assertEquals(3, server.users[user]!!.credit)

        bridge(web, "vote", "{\"eventIdx\":1,\"targetIdx\":\"101\",\"count\":3}")
        assertTrue(answer(web, "afterVote").contains("\"count\":3"))
        // Spending all 3 credits leaves 0, and only the accepted vote is recorded.
        assertEquals(0, server.users[user]!!.credit)
        assertEquals(mapOf("1/101" to 3), server.votes)
    }

    /**
     * Hands the client a main-frame GET with a user gesture, as a tap in the page would, and
     * returns whether the client took over the link.
     */
    private fun follow(web: WebView, link: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun commentLinkOfThePageOpensTheEditorAndItsResultRefreshesTheReplies() {
        val (activity, web) = open("1")
        // The link's path and query become the editor's extras: id 1, parentCommentId 5 and depth
        // 1.
        assertTrue(follow(web, "whosfanglobal://vote/1/comment?parentid=5&depth=1"))
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(com.ixretor.whosfanglobal.vote.VoteWriteCommentActivity::class.java.name, editor.component!!.className)
        assertEquals(listOf("1", "5", "1"), listOf("id", "parentCommentId", "depth").map { editor.getStringExtra(it) })

        // An OK result naming parent 5 makes the page run refreshReReplySection, here with '11'
        // and '5'.
        shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK, Intent().putExtra("parentCommentId", "5"))
        assertEquals("javascript:refreshReReplySection('11', '5')", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun shareLinkOfThePageIsCopiedAndLoggedAndThePageImageIsSavedAndShared() {
        val (activity, web) = open("1")
        val fragment = activity.supportFragmentManager.findFragmentByTag("IxretorVoteDetailFragment") as IxretorVoteDetailFragment
        assertTrue(follow(web, "whosfanglobal://share"))
        // The share chooser is a dialog fragment in the detail fragment's child manager, shown
        // once the link is handled.
        waitFor("share chooser") { fragment.childFragmentManager.findFragmentByTag("dlg_share") != null }
        val chooser = fragment.childFragmentManager.findFragmentByTag("dlg_share") as DialogFragment
        val items = chooser.dialog!!.findViewById<android.view.ViewGroup>(R.id.layout_item)!!
        (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == "Copy link" }.performClick()

        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copied text starts with the link the server made as L1.
        assertTrue(clip, clip.startsWith("https://share.example/L1"))
        // The server link holds the page URL without the package parameter and the app's own vote
        // link.
        assertEquals(listOf("https://webview.vote-app.example/vote/detail/1?lang=en", "whosfanglobal://vote/1"), VoteRoutes.links["L1"]!!.toList())
        // The copy is logged as "vote/1/COPY".
        waitFor("share log") { VoteRoutes.shareLog == listOf("vote/1/COPY") }

        // A 4x4 PNG, base64 encoded into a data URL, is what the page hands to getBase64.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val gallery = ByteArrayOutputStream()
        // Writes to the first MediaStore image uri go into this byte stream, so a size above 0
        // proves the image was saved.
        shadowOf(activity.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)
        bridge(web, "getBase64", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        val chooserIntent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooserIntent.action)
        assertTrue(gallery.size() > 0)
        // The image is saved from PNG data, yet the share intent inside the chooser is typed
        // image/jpeg.
        assertEquals("image/jpeg", (chooserIntent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)
    }

    @Test
    fun aVoteOpenedWithACodeGivesThePageAndItsShareLinkTheCodeAsAQueryParameter() {
        val (_, web) = open("1", "abc")
        // The code is added to the page URL before the package and language parameters.
        assertEquals("https://webview.vote-app.example/vote/detail/1?code=abc&package=com.ixretor.whosfanglobal&lang=en", shadowOf(web).lastLoadedUrl)
        assertTrue(follow(web, "whosfanglobal://share"))
        waitFor("share link") { VoteRoutes.links["L1"] != null }
        // The share link keeps the code and lang but not the package parameter.
        assertEquals("https://webview.vote-app.example/vote/detail/1?code=abc&lang=en", VoteRoutes.links["L1"]!![0])
    }

    @Test
    fun theSavedPageImageReachesTheShareTargetAsTheStreamOfItsAction() {
        val (activity, web) = open("1")
        val saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        shadowOf(activity.contentResolver).registerOutputStream(saved, ByteArrayOutputStream())
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        bridge(web, "getBase64", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // what a share target reads: a list for a multiple send, one uri for a single send
        val streams = if (send.action == Intent.ACTION_SEND_MULTIPLE) send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            else listOf(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(listOf(saved), streams)
    }

    @Test
    fun aShareLinkThatCannotBeMadeLeavesTheAppRunning() {
        val (_, web) = open("1")
        // uncaughtDuring returns the throwables raised in the block; an empty list means the
        // failed link request crashed nothing. The link is still reported as handled.
        assertEquals(emptyList<Throwable>(), VoteTestSupport.uncaughtDuring {
            server.stop()                                                      // no connection: creating the link fails
            assertTrue(follow(web, "whosfanglobal://share"))
        })
    }
}
