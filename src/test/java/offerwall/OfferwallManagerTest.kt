/*
 * Robolectric tests of the offerwall flow from MainActivity into the greenp screens, against a
 * WhosfanServer and a GreenpServer run for each test. startServers points greenp at
 * GreenpServer.URL through a system property, seeds two offers and signs in a fan whose id is kept
 * in fan. The tests open MainActivity by deep link or by event and follow started intents with
 * next. They wait for the list with offers and open an offer with tap. The PlayServicesAdId shadow
 * in @Config supplies the advertising id, and its package is instrumented so the shadow applies.
 */
package offerwall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpOfferwallActivity
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpProductActivity
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.my.signIn
import event.ContentEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.WhosfanServer
import server.greenp.GreenpServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.google.android.gms.ads.identifier"], shadows = [PlayServicesAdId::class])
class OfferwallManagerTest {
    private lateinit var server: WhosfanServer
    private val greenp = GreenpServer()
    private var fan = 0

    @Before
    fun startServers() {
        server = VoteTestSupport.startServer()
        // The property is set before any activity is built, so it is already in place when the
        // flow starts.
        System.setProperty("greenp.api.url", GreenpServer.URL)
        greenp.offers += GreenpServer.Offer("5", "Launch Delta", "APP", 1, 200)
        // stayMillis of 3000 gives Visit Foxtrot a three-second stay. The stay test later advances
        // the clock by 4 s to get past it.
        greenp.offers += GreenpServer.Offer("8", "Visit Foxtrot", "APP", 1, 50).apply { stayMillis = 3000 }
        greenp.start()
        fan = signIn(server, "Fan")
    }

    @After
    fun stopServers() {
        greenp.stop()
        VoteTestSupport.stopServer(server)
    }

    /**
     * Builds MainActivity through setup. A link becomes the intent's data URI; null leaves the
     * intent without data.
     */
    private fun main(link: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        link?.let { intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The activity [from] starts next, of class [type], built and shown. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // peekNextStartedActivity looks without consuming the intent, so it is still there for
        // nextStartedActivity on the next line.
        waitFor(type.simpleName) { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The wall's list, once the server's offers are in. */
    private fun offers(wall: Activity): RecyclerView {
        val list = wall.findViewById<RecyclerView>(R.id.g_recycler_view_ad_list)!!
        // An itemCount above 0 shows that the server's offers reached the adapter. A missing
        // adapter counts as 0.
        waitFor("the offers") { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    private fun tap(list: RecyclerView, title: String) {
        // Finds the row by title in the adapter's filterList. A title with no match gives -1 and
        // no view holder, so the !! below throws.
        val position = (list.adapter as AdListAdapter).filterList.indexOfFirst { it.title == title }
        // Scrolling and then idling lays the row out, so findViewHolderForAdapterPosition can
        // return its holder.
        list.scrollToPosition(position); shadowOf(getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun theLinkRegistersTheSignedInFanAndOpensTheWallWhoseJoinsCarryTheAppsKey() {
        val wall = next(main("whosfanglobal://greenp/offerwall?id=21"), GreenpOfferwallActivity::class.java)
        // single() also checks that opening the wall registered exactly once.
        val registered = greenp.registrations.single()
        assertEquals(fan.toString(), registered["app_uid"])
        // appcode is expected to be the app's package name.
        assertEquals(wall.packageName, registered["appcode"])

        tap(offers(wall), "Launch Delta")
        val product = next(wall, GreenpProductActivity::class.java)
        product.findViewById<View>(R.id.g_bridge_action)!!.performClick()
        waitFor("the join") { greenp.joinRequests.isNotEmpty() }
        assertEquals("5", greenp.joinRequests[0]["ads_idx"])
        // The join is expected to carry the advertising id supplied by the shadow.
        assertEquals(PlayServicesAdId.ID, greenp.joinRequests[0]["app_uniq_key"])
    }

    @Test
    fun aStayOfferCountsDownItsVisitAndRewardsThenIsBlockedWithTheServersMessage() {
        val wall = next(main("whosfanglobal://greenp/offerwall?id=21"), GreenpOfferwallActivity::class.java)
        val list = offers(wall)
        tap(list, "Visit Foxtrot")
        val product = next(wall, GreenpProductActivity::class.java)
        val web = product.findViewById<WebView>(R.id.g_stay_web_view)!!
        waitFor("the visit page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals(GreenpServer.URL + "landing/8", shadowOf(web).lastLoadedUrl)

        // Scrolling the page starts the countdown; when it ends the visit is rewarded
        web.scrollTo(0, 200)
        // Four seconds on the main looper's clock passes the 3000 ms stay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitFor("the reward") { product.findViewById<View>(R.id.g_stay_card)!!.visibility == View.VISIBLE }
        // The product screen is expected to set RESULT_OK, with the offer id "8" in
        // ARG_PRODUCT_RESULT_DATA.
        assertEquals(Activity.RESULT_OK, shadowOf(product).resultCode)
        assertEquals("8", shadowOf(product).resultIntent.getStringExtra("ARG_PRODUCT_RESULT_DATA"))

        // Back on the wall the rewarded offer is refused, with the server's message
        tap(list, "Visit Foxtrot")
        // The dialog is looked up in the child fragment manager of the wall's first fragment. It
        // is a lambda, so each poll reads the current fragments.
        val dialogs = { (wall as FragmentActivity).supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<AlertDialogFragment>() }
        waitFor("the refusal") { dialogs().isNotEmpty() }
        // The dialog text is expected to match the server's message exactly.
        assertEquals("이미 참여한 광고 입니다.", dialogs().single().requireView().findViewById<TextView>(R.id.g_alert_message_text)!!.text.toString())
    }

    @Test
    fun mainActivitysGreenpEventOpensTheWall() {
        val main = main()
        // Posting a greenp ContentEvent on the default EventBus is expected to make MainActivity
        // open the wall.
        EventBus.getDefault().post(ContentEvent("greenp"))
        val wall = next(main, GreenpOfferwallActivity::class.java)
        // ARG_GROUP_CODE is expected to equal the package name.
        assertEquals(wall.packageName, wall.intent.getStringExtra("ARG_GROUP_CODE"))
    }
}
