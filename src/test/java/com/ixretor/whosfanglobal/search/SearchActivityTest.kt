/*
 * Robolectric tests drive SearchActivity against a WhosfanServer whose base URL is put in the
 * whosfan.api.url system property. setUp joins a user, marks star 1 as followed on the server
 * record, signs the user in and loads their followed stars into V4AccountManager, so the follow
 * rules start from exactly one followed star. Each test builds the activity, types or taps, then
 * polls with waitFor until the view tree, the server record or the account matches. The tests
 * cover hashtag taps, name search, follow limits, paging, a failed search and recreation.
 */
package com.ixretor.whosfanglobal.search

import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.search.view.activity.SearchActivity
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
import org.robolectric.shadows.ShadowDialog
import server.StarRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var server: WhosfanServer
    /**
     * Index that join returns; the tests use it to read this user's follow list straight from
     * server.users.
     */
    private var userIdx = 0

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        // Set before the sign-in below, so the property already holds this server's base URL when
        // the first calls are made.
        System.setProperty("whosfan.api.url", server.baseUrl())
        // A signed-in fan who follows star 1.
        userIdx = server.join("kakao", "k1", "Fan")
        // Writes the follow into the server's record directly; the !! throws at once if join's
        // index has no user.
        server.users[userIdx]!!.following.add(1)
        signInWithToken(server, userIdx, "token-1")
        // runBlocking waits until getFollowStars returns, so the account already holds star 1
        // before any test taps a follow button.
        runBlocking { V4AccountManager.getFollowStars() }
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Depth-first search that returns the first match in child order. It needs the exact text on a
     * shown view and skips EditText, so the query typed into search_input never matches. For
     * example, after typing "blue" only result labels can match "blue".
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root !is android.widget.EditText && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * A result row is taken to be the grandparent of its name label; the tests look up btn_follow
     * inside it or click it to open the star. It is null when no shown label has that name.
     */
    private fun row(activity: Activity, name: String): View? = find(activity.window.decorView, name)?.parent?.parent as View?

    private fun alertShows(text: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, text) != null } == true

    /**
     * The text is set before the click, so the search runs with the new word.
     */
    private fun search(activity: Activity, word: String) {
        activity.requireViewById<TextView>(R.id.search_input).text = word
        activity.requireViewById<View>(R.id.search_button).performClick()
    }

    @Test
    fun searchShowsHashtagsFindsStarsFollowsAndOpensTheStarPage() {
        // setup() takes the activity through create, start and resume, so the popular hashtags
        // start loading at once.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Popular hashtags come counted from the posts: "concert" is on three.
        waitFor("popular hashtags") { find(activity.window.decorView, "#concert") != null }

        // Tapping a hashtag searches it; typing a name finds the stars whose names hold it.
        find(activity.window.decorView, "#concert")!!.performClick()
        // The hashtag tap puts the tag into search_input without its leading '#'.
        waitFor("hashtag search") { activity.requireViewById<TextView>(R.id.search_input).text.toString() == "concert" }
        search(activity, "blue")
        // The name search ignores case: "blue" finds "Blue Ocean" and "BLUE MOON" but not
        // "Starlight". Only Blue Ocean is waited for, so BLUE MOON is expected in the same
        // response.
        waitFor("star results") { find(activity.window.decorView, "Blue Ocean") != null }
        assertTrue(find(activity.window.decorView, "BLUE MOON") != null)
        assertTrue(find(activity.window.decorView, "Starlight") == null)

        // Follow Blue Ocean: the server and the account both keep it.
        val blueOcean = StarRoutes.starNum(server, "Blue Ocean")
        row(activity, "Blue Ocean")!!.requireViewById<View>(R.id.btn_follow).performClick()
        // The server record is checked first, then the local account, because the two can update
        // at different times.
        waitFor("follow saved") { server.users[userIdx]!!.following.contains(blueOcean) }
        waitFor("follow shown") { V4AccountManager.isFollowing(Star().apply { id = blueOcean }) }

        // Tapping a star opens its star page.
        row(activity, "BLUE MOON")!!.performClick()
        // nextStartedActivity removes the intent it returns, so a second call would not see this
        // launch.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CommunityActivity::class.java.name, next.component!!.className)
        assertEquals("BLUE MOON", next.getParcelableExtra<Star>("star")!!.name)
    }

    @Test
    fun followRulesKeepOneStarAndAtMostFive() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "Star One")
        waitFor("result") { find(activity.window.decorView, "Star One") != null }
        // Star One is the only star followed: unfollowing it is refused.
        row(activity, "Star One")!!.requireViewById<View>(R.id.btn_follow).performClick()
        waitFor("alert") { alertShows(activity.getString(R.string.msg_follow_required)) }
        // The refused unfollow must leave star 1 in the server's follow list.
        assertTrue(server.users[userIdx]!!.following.contains(1))

        // With five stars followed a sixth is refused.
        V4AccountManager.setStars((1..5).map { n -> Star().apply { id = n } })
        search(activity, "Sunny")
        waitFor("result") { find(activity.window.decorView, "Sunny Day") != null }
        row(activity, "Sunny Day")!!.requireViewById<View>(R.id.btn_follow).performClick()
        waitFor("alert") { alertShows(activity.getString(R.string.msg_follow_limited)) }
        // server.stars maps a star number to a list whose first item is the name, so the check
        // proves that no followed number belongs to Sunny Day.
        assertFalse(server.users[userIdx]!!.following.any { server.stars[it]?.get(0) == "Sunny Day" })
    }

    @Test
    fun scrollingToTheEndOfTheStarResultsLoadsTheNextPage() {
        StarRoutes.starNum(server, "Nova")
        // Thirty stars named "Extra 1" to "Extra 30" give the search "Extra" more than one page.
        for (n in 1..30) StarRoutes.addStar("Extra $n", "Ent", 0, 0)
        // visible() attaches the window, so the RecyclerView lays out and can scroll.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().visible().get()
        search(activity, "Extra")
        // find matches exact text, so "Extra 1" does not also match "Extra 10".
        waitFor("first page") { find(activity.window.decorView, "Extra 1") != null }
        var list: View = find(activity.window.decorView, "Extra 1")!!
        // Climbs from the label until it reaches the RecyclerView that holds the rows.
        while (list !is androidx.recyclerview.widget.RecyclerView) list = list.parent as View
        // Every poll scrolls to the last loaded item, which loads one more page. Polling goes on
        // until "Extra 30" is shown.
        waitFor("second page") { list.scrollToPosition(list.adapter!!.itemCount - 1); find(activity.window.decorView, "Extra 30") != null }
    }

    @Test
    fun aSearchThatMeetsNoServerEndsOnTheEmptyMessage() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        waitFor("popular hashtags") { find(activity.window.decorView, "#concert") != null }
        // The hashtags have loaded first, so the only request that fails is the search itself.
        server.stop()
        search(activity, "blue")
        // The expected message is the resource formatted with the word in single quotes, and the
        // progress view must be gone afterwards.
        waitFor("empty message") { find(activity.window.decorView, activity.getString(R.string.empty_search_result, "'blue'")) != null }
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.progress).visibility)
    }

    @Test
    fun followingOneStarLeavesTheOtherResultsUnfollowed() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "blue")
        waitFor("star results") { row(activity, "Blue Ocean") != null && row(activity, "BLUE MOON") != null }
        val blueOcean = StarRoutes.starNum(server, "Blue Ocean")
        row(activity, "Blue Ocean")!!.requireViewById<View>(R.id.btn_follow).performClick()
        waitFor("follow shown") { V4AccountManager.isFollowing(Star().apply { id = blueOcean }) }
        // Following Blue Ocean must not mark the other result, BLUE MOON, as followed.
        assertFalse(V4AccountManager.isFollowing(Star().apply { id = StarRoutes.starNum(server, "BLUE MOON") }))
    }

    @Test
    fun theSearchScreenOutlivesARotation() {
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // recreate() replaces the instance as a configuration change does; controller.get() then
        // returns the new one, which must load the hashtags again.
        controller.recreate()
        waitFor("popular hashtags") { find(controller.get().window.decorView, "#concert") != null }
    }

    @Test
    fun aLaunchKeywordShowsTheStarResultsAndTheyOutliveARotation() {
        // An intent built with a keyword opens the screen already searching "blue". The results
        // must show again after recreate().
        val intent = SearchActivity.createIntent(RuntimeEnvironment.getApplication(), "blue")
        val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        waitFor("star results") { find(controller.get().window.decorView, "Blue Ocean") != null }
        controller.recreate()
        waitFor("star results after the rotation") { find(controller.get().window.decorView, "Blue Ocean") != null }
    }
}
