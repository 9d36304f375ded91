/*
 * Exercises FollowFragment, hosted in a minimal activity, against a local WhosfanServer.
 * SignUpHost supplies the dependency component and the ViewModel factory that the fragment expects
 * from its activity, and it places the fragment synchronously in a single content panel. setUp
 * creates a user who already follows star 1, signs that user in and loads their followed stars
 * before any screen opens. The tests then tap star cells, search, and fill in the request-a-star
 * dialog, waiting on server state each time because the calls run off the main thread.
 */
package com.ixretor.whosfanglobal.star.follow

import com.ixretor.whosfanglobal.VoteTestSupport.find
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.star.di.ScreenComponent
import com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragment
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StarRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport

/** Stands for the sign-up screen (login part) that shows the follow step in its content panel. */
class SignUpHost : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Created on first request and then reused, so every lookup through generatedComponent gets
     * the same component.
     */
    private val component by lazy { ScreenComponent(this) }
    override fun generatedComponent(): Any = component
    /**
     * ViewModels requested from this activity without an explicit factory are built by
     * ViewModelFactory with the application.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = ViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the views the activity and
        // fragment inflate.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The panel gets the pnl_content id so the fragment transaction below can find its
        // container.
        setContentView(FrameLayout(this).apply { id = R.id.pnl_content })
        // commitNow attaches the fragment before onCreate returns, so its view exists as soon as
        // setup() finishes.
        supportFragmentManager.beginTransaction().replace(R.id.pnl_content, FollowFragment.newInstance(null)).commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class FollowFragmentTest {
    private lateinit var server: WhosfanServer
    private var userIdx = 0

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        // The index returned by join is kept to read this user's following list on the server
        // later.
        userIdx = server.join("kakao", "k3", "Fan")
        server.users[userIdx]!!.following.add(1)
        signInWithToken(server, userIdx, "token-3")
        // Loads the signed-in user's followed stars into V4AccountManager before the screen reads
        // them; runBlocking waits for the suspend call.
        runBlocking { V4AccountManager.getFollowStars() }
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    @Test
    fun starsAreListedFollowedAndUnfollowedByTapAndFoundBySearch() {
        // setup() without visible() is enough here, because the test only finds texts and clicks
        // them.
        val host = Robolectric.buildActivity(SignUpHost::class.java).setup().get()
        val root = host.window.decorView
        // The most followed stars come first as recommendations.
        waitFor("star grid") { find(root, "Starlight") != null }

        // Tapping a star selects and follows it.
        val starlight = StarRoutes.starNum(server, "Starlight")
        (find(root, "Starlight")!!.parent.parent as View).performClick()
        // Success is judged from the server's following list, not from the cell's look.
        waitFor("followed") { server.users[userIdx]!!.following.contains(starlight) }

        // Tapping a followed star again unfollows it once another star is followed.
        val ocean = StarRoutes.starNum(server, "Blue Ocean")
        Thread.sleep(1600)   // taps closer than 1.5 s are ignored
        (find(root, "Blue Ocean")!!.parent.parent as View).performClick()
        // Blue Ocean is followed first, so the account follows two stars when it is tapped again.
        waitFor("second follow") { server.users[userIdx]!!.following.contains(ocean) }
        Thread.sleep(1600)
        (find(root, "Blue Ocean")!!.parent.parent as View).performClick()
        // The second tap on Blue Ocean removes it from the server's list, which is allowed because
        // Starlight is still followed.
        waitFor("unfollowed") { !server.users[userIdx]!!.following.contains(ocean) }

        // A search shows the matching stars.
        host.requireViewById<TextView>(R.id.edt_search).text = "blue"
        host.requireViewById<View>(R.id.btn_search).performClick()
        // The search is case-insensitive: "blue" finds both "Blue Ocean" and "BLUE MOON".
        waitFor("search results") { find(root, "Blue Ocean") != null }
        assertTrue(find(root, "BLUE MOON") != null)

    }

    /** The host after a search for [keyword]; visible() gives a real layout pass: the search tab measures its results to choose the button or the cell. */
    private fun searchedFor(keyword: String): SignUpHost {
        // visible() attaches the window, so a real layout pass measures the grid.
        val host = Robolectric.buildActivity(SignUpHost::class.java).setup().visible().get()
        waitFor("star grid") { find(host.window.decorView, "Starlight") != null }
        host.requireViewById<TextView>(R.id.edt_search).text = keyword
        host.requireViewById<View>(R.id.btn_search).performClick()
        return host
    }

    @Test
    fun searchOffersToRequestAStarAndTheServerStoresIt() {
        // A single letter matches enough stars for the results to grow taller than the grid.
        val host = searchedFor("n")
        val root = host.window.decorView
        // Results taller than the grid end in a "request a star" cell (fitting ones show the button instead).
        val cell = host.getString(R.string.add_star_title)
        val grid = host.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The grid binds only the cells on screen, so each poll scrolls to the last item until the
        // request cell is bound.
        waitFor("request cell") { grid.scrollToPosition(grid.adapter!!.itemCount - 1); find(root, cell) != null }
        (find(root, cell)!!.parent.parent as View).performClick()

        // The request dialog is shown through the fragment's child manager, and the first fragment
        // in the host is FollowFragment.
        val dialog = host.supportFragmentManager.fragments.first().childFragmentManager
        waitFor("request dialog") { dialog.findFragmentByTag("dlg_addstar")?.view != null }
        val view = dialog.findFragmentByTag("dlg_addstar")!!.requireView()
        view.requireViewById<TextView>(R.id.edt_name).text = "New Star"
        view.requireViewById<View>(R.id.tv_positive).performClick()
        // The typed name arrives in the server's list of star requests.
        waitFor("request stored") { StarRoutes.starRequests.contains("New Star") }
        waitFor("completed") { dialog.findFragmentByTag("dlg_complete") != null }
    }

    @Test
    fun searchResultsThatFitShowTheAddStarButton() {
        val host = searchedFor("blue")
        val root = host.window.decorView
        waitFor("search results") { find(root, "BLUE MOON") != null }
        // isShown requires the button and all its parents to be visible, so it fails if the button
        // is only laid out.
        waitFor("add-star button") { host.requireViewById<View>(R.id.btn_add_star).isShown }
    }
}
