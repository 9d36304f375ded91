/*
 * Robolectric tests of MainActivity: the start from splash, tab switching, state restore, toolbar
 * actions behind the login prompt, the keyboard-aware tab bar, and deep links. Each test starts a
 * local WhosfanServer, points the app at it through the whosfan.api.url property and clears the
 * account, so it begins logged out. main() builds the activity with an optional link and idles,
 * and link() delivers a new intent to that same activity. shown() returns the single visible tab
 * fragment, and started() takes the next started activity's class name. Logging in is done through
 * V4AccountManager, and actions deferred behind login resume when a ContentEvent is posted on
 * EventBus.
 */
package com.ixretor.whosfanglobal

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hanteochart.view.IxretorChartFragment
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.my.MyFragment
import com.ixretor.whosfanglobal.search.view.activity.SearchActivity
import com.ixretor.whosfanglobal.splash.SplashActivity
import com.ixretor.whosfanglobal.vote.IxretorVoteFragment
import com.ixretor.whosfanglobal.vote.detail.IxretorVoteDetailActivity
import com.ixretor.whosfanglobal.webview.WebViewActivity
import com.ixretor.whosfanglobal.webview.news.IxretorNewsFragment
import event.ContentEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDisplay
import server.WhosfanServer
import server.greenp.GreenpServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: WhosfanServer
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server starts first, because the property below takes its baseUrl.
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        // Clears any account left by an earlier test, so each test starts logged out.
        V4AccountManager.clearAccount()
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Holds the controller from the last main() call; link() needs main() to have run first.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun main(uri: String? = null): MainActivity {
        val intent = Intent(app, MainActivity::class.java)
        if (uri != null) intent.data = Uri.parse(uri)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Idling after setup lets the work posted during creation finish before assertions run.
        return controller!!.get().also { idle() }
    }

    private fun link(uri: String) {
        controller!!.newIntent(Intent().setData(Uri.parse(uri))); idle()
    }

    private fun logIn() {
        // Only userDetail.userIdx is set; the restore test expects this "1" to come back.
        V4AccountManager.updateAccount(Gson().fromJson("{\"userDetail\":{\"userIdx\":\"1\"}}", V4AccountDTO::class.java))
    }

    /**
     * single throws unless exactly one of the four tab fragments is added and not hidden, so every
     * use also asserts that the other tabs are hidden.
     */
    private fun MainActivity.shown() = listOf("IxretorChartFragment", "IxretorVoteFragment", "IxretorNewsFragment", "MyFragment")
        .mapNotNull { supportFragmentManager.findFragmentByTag(it) }.single { it.isAdded && !it.isHidden }
    /**
     * nextStartedActivity consumes the entry, so each call sees the next started activity, or null
     * if there is none.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity?.component?.className
    private fun MainActivity.loginDialog() = supportFragmentManager.findFragmentByTag("dlg_login") as AlertDialogFragment?
    private fun MainActivity.menu(id: Int) = findViewById<View>(id)!!

    @Test
    fun splashOpensMainOnTheChartTab() {
        // The three preference flags are set before the splash activity is built.
        AppPreferences.getInstance(app).apply {
            putBoolean("location", true); putBoolean("tutorial", true); putBoolean("push_agree_event", true)
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 s, idling and sleeping 20 ms per round; peek does not consume, so the
        // next line still gets the intent.
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        val next = shadowOf(splash).nextStartedActivity

        // Main is built from the splash's own intent, so the tab it opens comes from that intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
        assertTrue(main.shown() is IxretorChartFragment)
        assertTrue(main.findViewById<View>(R.id.btn_chart)!!.isSelected)
        assertEquals(View.VISIBLE, main.menu(R.id.ab_search).visibility)
        assertEquals(View.GONE, main.menu(R.id.ab_array).visibility)
    }

    @Test
    fun tabsSwitchAndKeepTheirFragments() {
        val main = main()
        val chart = main.shown()
        main.findViewById<View>(R.id.btn_vote)!!.performClick(); idle()
        assertTrue(main.shown() is IxretorVoteFragment)
        // The vote tab shows the store action and hides scan.
        assertEquals(View.VISIBLE, main.menu(R.id.ab_store).visibility)
        assertEquals(View.GONE, main.menu(R.id.ab_scan).visibility)
        main.findViewById<View>(R.id.btn_news)!!.performClick(); idle()
        assertTrue(main.shown() is IxretorNewsFragment)
        main.findViewById<View>(R.id.btn_my)!!.performClick(); idle()
        assertTrue(main.shown() is MyFragment)
        assertTrue(main.findViewById<View>(R.id.btn_my)!!.isSelected)
        main.findViewById<View>(R.id.btn_chart)!!.performClick(); idle()
        // Returning to chart shows the same fragment instance, not a new one.
        assertSame(chart, main.shown())
        assertFalse(main.findViewById<View>(R.id.btn_my)!!.isSelected)
    }

    @Test
    fun aMainScreenRestoredAfterTheProcessDiedKeepsTheLoginTypeAndId() {
        logIn()
        // Adds the join type and SNS index while keeping the account from logIn.
        V4AccountManager.updateAccount(null, "N_KAKAO", "77")
        val state = android.os.Bundle()
        // The state is saved after the account is set; clearing the account afterwards leaves the
        // bundle as the only place the values remain.
        main().also { controller!!.saveInstanceState(state) }
        V4AccountManager.clearAccount()                                        // the process is gone
        // Restoring from the bundle must bring back all three values checked below.
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup(state); idle()
        assertEquals(listOf("1", "N_KAKAO", "77"), listOf(V4AccountManager.accountDto?.userDetail?.userIdx, V4AccountManager.joinType, V4AccountManager.snsIdx))
    }

    @Test
    fun toolbarSearchSortAndScanBehindTheLoginPrompt() {
        val main = main()
        // Search starts SearchActivity at once, with no login prompt.
        main.menu(R.id.ab_search).performClick()
        assertEquals(SearchActivity::class.java.name, main.started())
        main.menu(R.id.ab_array).performClick(); idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("dlg_feed_sort") != null)

        // Logged out, scanning asks to log in; the login screen gets the action and resumes it afterwards.
        main.menu(R.id.ab_scan).performClick(); idle()
        // The prompt's positive button opens LoginActivity, with the deferred action passed as the
        // nextAction extra.
        main.loginDialog()!!.requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick(); idle()
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("next_scan_main", login.getStringExtra("nextAction"))
        logIn()
        // Posting the same action string after logging in makes main resume the scan, which starts
        // HATSBaseActivity.
        EventBus.getDefault().post(ContentEvent("next_scan_main")); idle()
        assertEquals(HATSBaseActivity::class.java.name, main.started())

        EventBus.getDefault().post(ContentEvent("open_promotion")); idle()
        assertEquals(WebViewActivity::class.java.name, main.started())
    }

    @Test
    fun theTabBarHidesWhileTheSoftKeyboardShows() {
        val main = main()
        val root = main.findViewById<View>(R.id.root_layout)!!
        val tabBar = main.findViewById<View>(R.id.tab_bar)!!
        assertEquals(View.VISIBLE, tabBar.visibility)
        // The window's visible frame (here the display's, as Robolectric reports it) shrinks by the keyboard's height.
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val height = root.rootView.height
        // For example, a root of 1000 px makes a display of 600 px, a shrink of 40%; dispatching
        // global layout makes the activity measure again and hide the bar.
        display.setHeight(height * 6 / 10)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.GONE, tabBar.visibility)
        // Restoring the full height and dispatching again shows the bar.
        display.setHeight(height)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.VISIBLE, tabBar.visibility)
    }

    @Test
    fun aChartLinkWhileTheAppRunsSwitchesTheShownChart() {
        val main = main()
        val chart = main.shown()
        val tabs = chart.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
        assertEquals(0, tabs.selectedTabPosition)
        main.findViewById<View>(R.id.btn_vote)!!.performClick(); idle()

        // Sent while the vote tab is shown; it switches back to the same chart fragment and
        // selects the tab labelled with the music string.
        link("whosfanglobal://chart/music")
        assertSame(chart, main.shown())
        assertEquals(app.getString(R.string.music), tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    @Test
    fun deepLinksReachTheirScreens() {
        // Keyboard vote needs a login: the link is kept and routed again once logged in.
        val main = main("whosfanglobal://keyboardvote")
        assertTrue(main.loginDialog() != null)
        logIn()
        // "next_deep_main" makes main route the stored keyboard-vote link again.
        EventBus.getDefault().post(ContentEvent("next_deep_main")); idle()
        assertEquals(KeyboardVoteActivity::class.java.name, main.started())

        link("whosfanglobal://vote/12?isHMA=true")
        assertEquals(IxretorVoteDetailActivity::class.java.name, main.started())

        // "star/7/video" opens the community with star_id 7 and tab 1.
        link("whosfanglobal://star/7/video")
        val star = shadowOf(main).nextStartedActivity
        assertEquals(CommunityActivity::class.java.name, star.component!!.className)
        assertEquals(7, star.getIntExtra("star_id", 0))
        assertEquals(1, star.getIntExtra("tab", 0))


        // The url parameter is percent-decoded before it is passed as the url extra.
        link("whosfanglobal://open?url=https%3A%2F%2Fhelp.zendesk.example%2Fa&showHeader=1")
        val web = shadowOf(main).nextStartedActivity
        assertEquals("https://help.zendesk.example/a", web.getStringExtra("url"))

        // No greenp server answers here, so the SDK registers no one and the offerwall link opens nothing.
        System.setProperty("greenp.api.url", GreenpServer.URL)
        link("whosfanglobal://greenp/offerwall?id=3")
        assertNull(shadowOf(main).nextStartedActivity)

        // A chart link at launch opens the chart tab on that chart.
        assertEquals("album", main("whosfanglobal://chart/album").shown().arguments!!.getString("chartType"))
    }

    @Test
    fun aStarLinkWithoutAStarNumberOpensNothing() {
        val main = main()
        // "fan" is not a star number, so no activity starts.
        link("whosfanglobal://star/fan")
        assertNull(main.started())
    }

    @Test
    fun aRewardLinkWithARouteBeforeItClaimsTheReward() {
        // Registers a user on the server under this token and gives the token to AnalyticsTracker,
        // so the reward claim is made as that user.
        server.tokens["fan-token"] = server.join("kakao", "k1", "Fan")
        com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker.token = "fan-token"
        val main = main("whosfanglobal://main/event/reward?rewardId=5")
        // Waits until the reward-complete fragment is added, which shows the reward was claimed
        // after the route in the link.
        VoteTestSupport.waitFor("the reward") { main.supportFragmentManager.findFragmentByTag("WHOSPANG_REWARD_COMPLETE") != null }
    }
}
