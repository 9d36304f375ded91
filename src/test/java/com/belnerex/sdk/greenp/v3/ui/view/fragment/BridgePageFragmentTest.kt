/*
 * Follows an offer from the offer wall into its product page against a local GreenpServer fake for
 * the group "app-b". Setup points the SDK at the fake, seeds two offers, fills the group's
 * identity, waits for its settings to load, and registers a handler for http view intents.
 * openOffer builds the wall, taps the named row, waits for the product intent and builds that
 * activity. tapJoin presses the page's join button. The tests assert on the join requests the fake
 * records, the intents the page starts and the result the page returns to the wall.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.SettingParam
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpExtraActivity
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpOfferwallActivity
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpProductActivity
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment
import com.ixretor.whosfanglobal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.greenp.GreenpServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor

@RunWith(RobolectricTestRunner::class)
class BridgePageFragmentTest {
    /**
     * A fresh fake per test instance; stopServer shuts it down after each test.
     */
    private val server = GreenpServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned only by openOffer; the My Page test reads it afterwards, so openOffer must run
     * before it.
     */
    private lateinit var wall: GreenpOfferwallActivity

    @Before
    fun startServer() {
        // Set before anything below touches the SDK's service, so requests go to the fake rather
        // than a real host.
        System.setProperty("greenp.api.url", GreenpServer.URL)
        server.offers += GreenpServer.Offer("5", "Launch Delta", "APP", 1, 200)
        // Only this offer carries a package name; the install test relies on it for the
        // package-added broadcast and the "package" field of the second join.
        server.offers += GreenpServer.Offer("6", "Install Echo", "GAME", 1, 700).apply { pkg = "com.example.echo" }
        server.start()
        // The same code is passed as ARG_GROUP_CODE in openOffer, so the wall finds these
        // identities and settings.
        val group = GroupInstance.getInstanceByCode("app-b")
        group.groupInfo.apply { appCode = "app-b"; userId = "user-b"; adid = "ad-b"; deviceId = "dev-b" }
        val settings = SettingRepository(ServiceLocator.greenpService)
        // Failures are ignored and leave greenpSetting null, which is exactly what the wait below
        // keeps checking.
        settings.getSettingData(SettingParam("app-b", "false"), object : AdCallback {
            override fun onSuccess() = settings.setGroup(group)
            override fun onFail(error: ErrorCode) {}
            override fun onError(throwable: Throwable) {}
        })
        waitFor { group.greenpSetting != null }
        // A browser on the device for the offers' landing pages
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // Only the http scheme is declared, so only http landing addresses resolve to this
        // activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
    }

    @After
    fun stopServer() = server.stop()


    /** The user taps the offer in the wall; the wall starts the product page with it. */
    private fun openOffer(title: String): org.robolectric.android.controller.ActivityController<GreenpProductActivity> {
        wall = Robolectric.buildActivity(GreenpOfferwallActivity::class.java, Intent().putExtra("ARG_GROUP_CODE", "app-b")).setup().get()
        val list = wall.findViewById<RecyclerView>(R.id.g_recycler_view_ad_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The row position comes from the adapter's displayed list by title, because the wall's
        // order need not match the seeding order.
        val position = (list.adapter as AdListAdapter).filterList.indexOfFirst { it.title == title }
        // Scrolling and then idling lays the row out; otherwise findViewHolderForAdapterPosition
        // can return null for an off-screen position.
        list.scrollToPosition(position); shadowOf(getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The wall asks the server whether the user may join before it opens the offer
        waitFor { shadowOf(wall).peekNextStartedActivity() != null }
        // peek in the wait does not consume the intent; nextStartedActivity takes it, so it can be
        // read only once.
        val intent = shadowOf(wall).nextStartedActivity
        assertEquals(GreenpProductActivity::class.java.name, intent.component?.className)
        // The controller is returned rather than the activity so a test can drive the page through
        // pause and resume.
        return Robolectric.buildActivity(GreenpProductActivity::class.java, intent).setup()
    }

    private fun tapJoin(page: Activity) = page.findViewById<TextView>(R.id.g_bridge_action)!!.performClick()

    @Test
    fun aLaunchOfferIsJoinedInTheBrowserAndCheckedAgainOnReturn() {
        val product = openOffer("Launch Delta")
        val page = product.get()
        assertEquals("Launch Delta", page.findViewById<TextView>(R.id.g_item_common_sign_title)!!.text.toString())
        tapJoin(page)
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        // The landing address ends in the offer id 5, which is also the ads_idx of the first join
        // request.
        assertEquals(Uri.parse(GreenpServer.URL + "landing/5"), shadowOf(page).nextStartedActivity.data)
        assertEquals("5", server.joinRequests[0]["ads_idx"])
        // Back from the browser: the page asks about the join again
        product.pause().resume()
        // Resuming sends a second join request; the wait ends once the fake has recorded two.
        waitFor { server.joinRequests.size == 2 }
        assertEquals(2, server.joinRequests.size)
    }

    @Test
    fun anInstallOfferCompletesOnlyAfterItsAppIsAdded() {
        val product = openOffer("Install Echo")
        val page = product.get()
        tapJoin(page)
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        // The app is installed from the store; the receiver the page registered sees it
        val installed = ComponentName("com.example.echo", "com.example.echo.Main")
        // Registering a launcher activity under the offer's package makes the app resolvable as
        // installed.
        shadowOf(app.packageManager).addActivityIfNotPresent(installed)
        shadowOf(app.packageManager).addIntentFilterForActivity(installed,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // The package: URI names the offer's package; idling delivers the broadcast to the
        // receiver the page registered.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.echo")))
        shadowOf(getMainLooper()).idle()

        // The second tap reports the install; the page confirms and returns the offer to the wall
        tapJoin(page)
        // A lambda so that each call re-reads the child fragments, since the alert is added only
        // after the server answers.
        val dialogs = { page.supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<AlertDialogFragment>() }
        waitFor { dialogs().isNotEmpty() }
        // Index 1 is the join sent by the second tap; it carries the installed package.
        assertEquals("com.example.echo", server.joinRequests[1]["package"])
        val alert = dialogs().single().requireView()
        assertEquals("이미 참여한 광고 입니다.", alert.findViewById<TextView>(R.id.g_alert_message_text)!!.text.toString())
        // The action dialog shows one button, its confirm
        alert.findViewById<View>(R.id.g_alert_cancel_button)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("6", shadowOf(page).resultIntent.getStringExtra("ARG_PRODUCT_RESULT_DATA"))
    }

    @Test
    fun myPageListsTheOffersTheUserJoinedWithTheirRewardState() {
        val page = openOffer("Install Echo").get()
        tapJoin(page)
        // Only the join request is awaited; the landing intent is left unread.
        waitFor { server.joinRequests.size == 1 }
        // From the wall's toolbar the user opens My Page; its first tab lists the joins of the last 14 days
        wall.findViewById<View>(R.id.g_btn_mypage)!!.performClick()
        // wall was set by openOffer above; the My Page button starts the extra activity.
        val intent = shadowOf(wall).nextStartedActivity
        val myPage = Robolectric.buildActivity(GreenpExtraActivity::class.java, intent).setup().get()
        val list = myPage.findViewById<RecyclerView>(R.id.g_my_page_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Idling lays out the rows so the first holder exists.
        shadowOf(getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Install Echo", row.findViewById<TextView>(R.id.g_my_page_item_title)!!.text.toString())
        assertEquals("진행중", row.findViewById<TextView>(R.id.g_my_page_item_status)!!.text.toString())
        // The status is the in-progress label, and "700P" is the offer's reward of 700 followed by
        // P.
        assertEquals("700P", row.findViewById<TextView>(R.id.g_my_page_item_point)!!.text.toString())
    }
}
