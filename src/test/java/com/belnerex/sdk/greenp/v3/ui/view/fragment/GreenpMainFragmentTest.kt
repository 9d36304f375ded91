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
        // The user the SDK registered for this app code, and its wall settings preloaded as registration does
        val group = GroupInstance.getInstanceByCode("app-w")
        group.groupInfo.apply { appCode = "app-w"; userId = "user-1"; adid = "ad-1" }
        val settings = SettingRepository(ServiceLocator.greenpService)
        settings.getSettingData(SettingParam("app-w", "false"), object : AdCallback {
            override fun onSuccess() = settings.setGroup(group)
            override fun onFail(error: ErrorCode) {}
            override fun onError(throwable: Throwable) {}
        })
        waitFor { group.greenpSetting != null }
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) { shadowOf(getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun titles(list: RecyclerView) = (list.adapter as AdListAdapter).filterList.map { it.title }

    @Test
    fun theHostOpensTheWallAndItListsTheServersOffers() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OfferwallBuilder("app-w").startOfferwall(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(GreenpOfferwallActivity::class.java.name, intent.component?.className)

        val wall = Robolectric.buildActivity(GreenpOfferwallActivity::class.java, intent).setup().get()
        val list = wall.findViewById<RecyclerView>(R.id.g_recycler_view_ad_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter as AdListAdapter
        assertEquals(listOf("Install Alpha", "Visit Beta", "Launch Gamma"), adapter.getOriginalItemList().map { it.title })
    }

    private fun openWall(): RecyclerView {
        val wall = Robolectric.buildActivity(GreenpOfferwallActivity::class.java,
            android.content.Intent().putExtra("ARG_GROUP_CODE", "app-w")).setup().get()
        val list = wall.findViewById<RecyclerView>(R.id.g_recycler_view_ad_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun scrollingToTheEndOfAPageLoadsTheNextOne() {
        repeat(247) { server.offers += GreenpServer.Offer("p$it", "Offer $it", "APP", 1, 10) }
        val list = openWall()
        assertEquals(200, titles(list).size)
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
        shadowOf(getMainLooper()).idle()
        wall.findViewById<android.widget.EditText>(R.id.g_toolbar_search_input)!!.setText("Beta")
        wall.findViewById<android.view.View>(R.id.g_toolbar_search_enter)!!.performClick()
        waitFor { titles(list) == listOf("Visit Beta") }
        assertEquals(listOf("Visit Beta"), titles(list))
        // The whole list was in (one page), so the keyword is looked up without a new request
        assertEquals(1, server.listRequests.size)
    }
}
