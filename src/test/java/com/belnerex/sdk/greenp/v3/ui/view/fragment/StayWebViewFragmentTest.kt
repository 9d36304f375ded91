/*
 * Checks that the stay web page shows nothing and reports no reward when its join request gets no
 * answer. Before each test the SDK's base URL is set to the fake's address, which is never started
 * here, and the JVM's http and https proxy properties send requests to port 9 on this machine;
 * after each test only the proxy properties are cleared. The test sets the group's settings
 * directly, adds the fragment with an offer and its arguments, pumps the main looper for about a
 * second, then asserts that the web view loaded nothing, the overlay and card stay hidden and
 * actionId is null.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.ConfigData
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.SettingData
import com.ixretor.whosfanglobal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StayWebViewFragmentTest {
    /**
     * The standard JVM proxy properties; host keys get the loopback address and port keys 9,
     * chosen by the key's suffix.
     */
    private val proxyKeys = listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort")

    /** The SDK's own server stays unreachable: its requests go to a closed port on this machine. */
    @Before
    fun pointRequestsAtThisMachine() {
        System.setProperty("greenp.api.url", server.greenp.GreenpServer.URL)
        proxyKeys.forEach { System.setProperty(it, if (it.endsWith("Host")) "127.0.0.1" else "9") }
    }

    @After
    fun restore() = proxyKeys.forEach { System.clearProperty(it) }

    @Test
    fun stayPageWaitsForItsJoinAndShowsNoPageWhenTheServerIsUnreachable() {
        // Settings are set directly instead of loaded, since nothing here answers a settings
        // request.
        GroupInstance.getInstanceByCode("stay-app").greenpSetting = ConfigData().apply {
            wallData = SettingData(AdViewType.LIST, "#a8d20f", "#ffffff", "#444444", "#f8cf1c", "#a8d20f", "#a8d20f",
                true, "", null, true, false, "Greenp", false, true, true, true, true, true, true, true, true, "", true, false)
        }
        // A positional offer that is only handed to the fragment through its arguments.
        val ad = AdData("77", "10", 1, "visit", "", "", "", null, null, "Shop visit", "Stay 30 s", "", 0, 30f, "P",
            "", "", "S", 0, 0)
        val page = StayWebViewFragment().apply {
            arguments = Bundle().apply {
                putSerializable("ARG_AD_DATA", ad)
                putString("ARG_GROUP_CODE", "stay-app")
                putString("postType", "방문")
                putString("contentName", "Shop visit")
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously so its view exists right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Forty rounds of a 25 ms sleep and an idle give background work about one second of real
        // time and run anything it posts to the main thread.
        repeat(40) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }

        // The join request (self review) never answers, so the page, its countdown overlay and the
        // completion card stay hidden and no reward is reported.
        val root = page.requireView()
        assertNull(shadowOf(root.findViewById<WebView>(R.id.g_stay_web_view)!!).lastLoadedUrl)
        assertEquals(View.GONE, root.findViewById<View>(R.id.g_stay_overlay)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.g_stay_card)!!.visibility)
        // A null actionId means no reward was reported.
        assertNull(page.actionId)
    }
}
