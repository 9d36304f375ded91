/*
 * Exercises the offer wall list against the GreenpServer fake for the group "app-w": loading,
 * paging, sorting, search, category tabs, the events toolbar, a tap game and a rewarded-video
 * slide row. startServer seeds three offers and preloads the group's settings. Tests that turn on
 * a server flag (categoryMenu, eventToolbar, uadZone) call preloadSettings again so the group
 * holds the new settings before the wall opens. openWall builds the wall with the group code and
 * waits for the first rows, and titles reads the list as currently shown. Assertions combine
 * visible rows with the list requests the fake records.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.app.Activity
import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.SettingParam
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpOfferwallActivity
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.ixretor.whosfanglobal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.greenp.GreenpServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor

@RunWith(RobolectricTestRunner::class)
class GreenpMainFragmentTest {
    private val server = GreenpServer()

    @Before
    fun startServer() {
        System.setProperty("greenp.api.url", GreenpServer.URL)
        server.offers += GreenpServer.Offer("1", "Install Alpha", "APP", 1, 300)
        server.offers += GreenpServer.Offer("2", "Visit Beta", "APP", 2, 100)
        server.offers += GreenpServer.Offer("3", "Launch Gamma", "GAME", 1, 500)
        server.start()
        preloadSettings()
    }

    private fun preloadSettings() {
        // The user the SDK registered for this app code, and its wall settings preloaded as registration does
        val group = GroupInstance.getInstanceByCode("app-w").apply { greenpSetting = null }
        group.groupInfo.apply { appCode = "app-w"; userId = "user-1"; adid = "ad-1" }
        val settings = SettingRepository(ServiceLocator.greenpService)
        settings.getSettingData(SettingParam("app-w", "false"), object : AdCallback {
            override fun onSuccess() = settings.setGroup(group)
            override fun onFail(error: ErrorCode) {}
            override fun onError(throwable: Throwable) {}
        })
        // Failures in the callback are ignored, so a failed load leaves this wait without its
        // condition.
        waitFor { group.greenpSetting != null }
    }

    @After
    fun stopServer() = server.stop()


    /**
     * filterList is the shown list after sorting and filtering; getOriginalItemList, used below,
     * is the list as loaded.
     */
    private fun titles(list: RecyclerView) = (list.adapter as AdListAdapter).filterList.map { it.title }

    @Test
    fun theHostOpensTheWallAndItListsTheServersOffers() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The builder only starts an intent from the host; the shadow records it instead of
        // launching anything.
        OfferwallBuilder("app-w").startOfferwall(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(GreenpOfferwallActivity::class.java.name, intent.component?.className)

        val wall = Robolectric.buildActivity(GreenpOfferwallActivity::class.java, intent).setup().get()
        val list = wall.findViewById<RecyclerView>(R.id.g_recycler_view_ad_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter as AdListAdapter
        // The loaded list keeps the seeding order.
        assertEquals(listOf("Install Alpha", "Visit Beta", "Launch Gamma"), adapter.getOriginalItemList().map { it.title })
    }

    private fun openWall(): RecyclerView {
        // ARG_GROUP_CODE selects the group prepared in preloadSettings.
        val wall = Robolectric.buildActivity(GreenpOfferwallActivity::class.java,
            android.content.Intent().putExtra("ARG_GROUP_CODE", "app-w")).setup().get()
        val list = wall.findViewById<RecyclerView>(R.id.g_recycler_view_ad_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun theWallLoadsTheOffersWhenItsSettingsWereNotPreloaded() {
        // Cleared after setup's preload, so the wall must fetch the settings itself before listing
        // offers.
        GroupInstance.getInstanceByCode("app-w").greenpSetting = null
        assertEquals(listOf("Install Alpha", "Visit Beta", "Launch Gamma"), titles(openWall()))
    }

    @Test
    fun scrollingToTheEndOfAPageLoadsTheNextOne() {
        // 247 extra offers plus the three seeded ones make 250.
        repeat(247) { server.offers += GreenpServer.Offer("p$it", "Offer $it", "APP", 1, 10) }
        val list = openWall()
        // The first page holds 200 of them.
        assertEquals(200, titles(list).size)
        // Reaching the last row of page 1 (position 199) requests page 2, which adds the remaining
        // 50 for 250.
        list.scrollToPosition(199)
        waitFor { titles(list).size == 250 }
        assertEquals(250, titles(list).size)
        assertEquals("2", server.listRequests.last()["page"])
    }

    @Test
    fun theUserSortsByRewardAndSearchesTheWall() {
        val list = openWall()
        val wall = list.context as android.app.Activity

        // Sort menu: highest reward first
        wall.findViewById<android.widget.Spinner>(R.id.g_menu_sort)!!.setSelection(1)
        waitFor { titles(list).firstOrNull() == "Launch Gamma" }
        assertEquals(listOf("Launch Gamma", "Install Alpha", "Visit Beta"), titles(list))

        // Search: the toolbar's search button swaps in the search field; the server filters by keyword
        wall.findViewById<android.view.View>(R.id.g_btn_search)!!.performClick()
        // Idling lets the toolbar swap in the search field before it is looked up.
        shadowOf(getMainLooper()).idle()
        wall.findViewById<android.widget.EditText>(R.id.g_toolbar_search_input)!!.setText("Beta")
        wall.findViewById<android.view.View>(R.id.g_toolbar_search_enter)!!.performClick()
        waitFor { titles(list) == listOf("Visit Beta") }
        assertEquals(listOf("Visit Beta"), titles(list))
        // The whole list was in (one page), so the keyword is looked up without a new request
        assertEquals(1, server.listRequests.size)
    }

    @Test
    fun theUserFiltersTheWallByCategoryAndSubCategory() {
        server.categoryMenu = true
        // Loaded again so the group's settings reflect categoryMenu before the wall opens.
        preloadSettings()
        val list = openWall()
        val wall = list.context as Activity
        val tabs = wall.findViewById<com.google.android.material.tabs.TabLayout>(R.id.g_cate_tab)!!
        // One tab per offer category of the seeded offers, in order: APP, then GAME.
        assertEquals(listOf("APP", "GAME"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() })

        // The App tab's sub-category buttons narrow the list
        val group = wall.findViewById<android.widget.RadioGroup>(R.id.g_menu_tag_radio_group)!!
        waitFor { group.childCount > 0 }
        (0 until group.childCount).map { group.getChildAt(it) as android.widget.RadioButton }.first { it.text == "APP 2" }.performClick()
        waitFor { titles(list) == listOf("Visit Beta") }
        // The App list was loaded whole, so the sub-category narrows it in place
        assertEquals(listOf("Visit Beta"), titles(list))
        // The last request asked for the APP category.
        assertEquals("APP", server.listRequests.last()["cate"])

        // Selecting the GAME tab sends a new request for that category, which lists only Launch
        // Gamma.
        tabs.getTabAt(1)!!.select()
        waitFor { titles(list) == listOf("Launch Gamma") }
        assertEquals(listOf("Launch Gamma"), titles(list))
        assertEquals("GAME", server.listRequests.last()["cate"])
    }

    @Test
    fun theEventsToolbarChecksInOnceADayAndOpensItsLinkEvent() {
        server.eventToolbar = true
        // One link event as a pair of title and address.
        server.linkEvents += arrayOf("이벤트", "https://example.org/event")
        preloadSettings()
        val wall = openWall().context as Activity
        val attendance = wall.findViewById<android.view.ViewGroup>(R.id.g_event_button_1)!!
        val link = wall.findViewById<android.view.ViewGroup>(R.id.g_event_button_2)!!
        // Child 1 of each event button is its label; child 2 of the attendance button is an
        // indicator that stays visible until the user checks in.
        waitFor { (link.getChildAt(1) as android.widget.TextView).text == "이벤트" }
        // The count of check-ins is prefixed to the label, 0 before the tap.
        assertEquals("0출석체크", (attendance.getChildAt(1) as android.widget.TextView).text.toString())
        assertEquals(android.view.View.VISIBLE, attendance.getChildAt(2).visibility)

        attendance.performClick()
        // After the check-in the count reads 1 and the indicator is hidden.
        waitFor { (attendance.getChildAt(1) as android.widget.TextView).text.toString() == "1출석체크" }
        assertEquals(android.view.View.GONE, attendance.getChildAt(2).visibility)

        link.performClick()
        // The link event opens its address as the data of a started activity.
        assertEquals("https://example.org/event", shadowOf(wall).nextStartedActivity.dataString)
    }

    @Test
    fun tapsOnTheWallPopAGreenWhoseCatchTakesTheCatchReward() {
        val list = openWall()
        val wall = list.context as Activity
        // Taps count only after the wall's opening pause
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        val box = wall.findViewById<android.view.View>(R.id.g_overlay_catch_box)!!
        val green = wall.findViewById<android.view.View>(R.id.g_random_container)!!
        var taps = 0
        // The number of taps needed is not fixed by this test, so it keeps tapping until the
        // container shows, at most 1000 times.
        while (green.visibility != android.view.View.VISIBLE && taps++ < 1000) {
            val now = android.os.SystemClock.uptimeMillis()
            // Only ACTION_DOWN events are sent, at (10, 10) with the current uptime; idling runs
            // whatever each tap posts.
            box.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            shadowOf(getMainLooper()).idle()
        }
        shadowOf(getMainLooper()).idle()
        // Tapping the image catches the green; the fake records exactly one catch reward.
        wall.findViewById<android.view.View>(R.id.g_random_image)!!.performClick()
        waitFor { server.catchRewards.isNotEmpty() }
        assertEquals(1, server.catchRewards.size)
    }

    @Test
    fun theSlideRowOffersTheRewardedVideoThatTheAdSdkPreloaded() {
        server.uadZone = "zone-1"
        // Loaded again so the settings carry the ad zone before the wall opens.
        preloadSettings()
        // As initialize does once the ad SDK has its zones: the slide's reward video loads through adsu
        com.belnerex.sdk.adsu.UAdRegistry.setUAdMap(mapOf("YOUR_REWARD_AD_UNIT_ID" to com.belnerex.sdk.adsu.UAdEntry(
            "Admob", com.belnerex.sdk.adsu.AdType.REWARD, "ca-app-pub-3940256099942544/5224354917", true)))
        var reward: com.belnerex.sdk.greenp.v3.uad.UAdRewardManager? = null
        // fetch hands the loaded manager to the callback; the wait below blocks until it arrives.
        com.belnerex.sdk.greenp.v3.uad.UAdRewardRepository(org.robolectric.RuntimeEnvironment.getApplication())
            .fetch("YOUR_REWARD_AD_UNIT_ID") { reward = it }
        waitFor { reward != null }
        // Stored on the group before the wall opens, so the slide row can find the preloaded
        // video.
        GroupInstance.getInstanceByCode("app-w").uAdPreLoad = com.belnerex.sdk.greenp.v3.uad.UAdPreLoadData().apply { slideReward = reward }

        val list = openWall()
        // The button is shown only once the slide row is bound with a reward.
        waitFor { list.findViewById<android.view.View>(R.id.g_slide_item_button)?.visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.VISIBLE, list.findViewById<android.view.View>(R.id.g_slide_item_button)!!.visibility)
        // A tap asks the preloaded video to show; it was loaded with the application context, so adsu
        // has no activity to show it on and ends in its own "activity null" path.
        (list.findViewById<android.view.View>(R.id.g_slide_item_button)!!.parent as android.view.View).performClick()
        // No assertion follows; the test passes as long as this path runs without throwing.
        shadowOf(getMainLooper()).idle()
    }
}
