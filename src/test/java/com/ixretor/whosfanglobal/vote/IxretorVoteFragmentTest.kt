/*
 * Tests the vote tab and the event detail screen, each hosted in DefaultActivity, against a local
 * server that a helper starts with its vote data. Lists are read through the titles of laid-out
 * rows, and the tall screen configuration keeps all expected rows on screen. One test moves
 * between ongoing and ended votes with the filter sheet, one searches and clears the search box,
 * and one enters a mission event first without a login and then with one.
 */
package com.ixretor.whosfanglobal.vote

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.openVoteTab
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.vote.filter.FilterBottomSheetDialog
import com.ixretor.whosfanglobal.vote.vm.EventViewModel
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
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class IxretorVoteFragmentTest {
    private lateinit var server: WhosfanServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    private fun <T : androidx.fragment.app.Fragment> open(cls: Class<T>, args: android.os.Bundle? = null): T {
        // DefaultActivity hosts the given fragment class under the tag "screen", which the lookup
        // below uses to fetch it.
        val intent = DefaultActivity.newIntentWithArgs(app, cls, "screen", args)
        val activity = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentByTag("screen") as T
    }

    /**
     * Only attached children are read, and rows without a title view are skipped by mapNotNull.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.title_text)?.text?.toString()
    }

    @Test
    fun voteTabListsTheOngoingVotesAndTheFilterSheetSwitchesToEndedOnes() {
        val tab = open(IxretorVoteFragment::class.java)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("ongoing votes") { titles(list) == listOf("Best vocal of the year", "Fan art mission") }

        tab.requireView().findViewById<View>(R.id.filter_button)!!.performClick()
        // The sheet is shown through the fragment manager, so idling is needed before it can be
        // found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = tab.childFragmentManager.findFragmentByTag("bottomSheet") as FilterBottomSheetDialog
        sheet.requireView().findViewById<View>(R.id.ended)!!.performClick()
        // OK applies the ended filter, and the list is then reloaded from the server.
        sheet.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()

        waitFor("ended votes") { titles(list) == listOf("Rookie of the year") }
    }

    @Test
    fun aSearchedWordFiltersTheVoteTabAndTheClearButtonEmptiesTheBox() {
        // The tab opened by openVoteTab runs signed in; signInWithToken ties token-1 to the new
        // user.
        signInWithToken(server, server.join("EMAIL", "fan@example.org", "fan"), "token-1")
        val root = openVoteTab().requireView()
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("ongoing votes") { titles(list) == listOf("Best vocal of the year", "Fan art mission") }

        val search = root.findViewById<EditText>(R.id.search_edit)!!
        search.setText("vocal")
        // The clear button appears as soon as the text changes, before any search is run.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.clear_search_button)!!.visibility)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("found votes") { titles(list) == listOf("Best vocal of the year") }

        root.findViewById<View>(R.id.clear_search_button)!!.performClick()
        assertEquals("", search.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.clear_search_button)!!.visibility)
        // Searching with an empty box brings back the full ongoing list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("all votes") { titles(list) == listOf("Best vocal of the year", "Fan art mission") }
    }

    @Test
    fun missionEventOpensFromTheListAndTakesOneEntryPerSignedInUser() {
        val tab = open(IxretorVoteFragment::class.java)
        // The model is taken from the activity's ViewModelProvider, and only its openEventDetail
        // call is used here.
        val model = androidx.lifecycle.ViewModelProvider(tab.requireActivity())[EventViewModel::class.java]
        model.openEventDetail(tab.requireActivity(), "2")
        // The intent started for event 2 is taken and used to build the detail screen.
        val started = shadowOf(tab.requireActivity()).nextStartedActivity
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, started).setup().get()
        // The root view is reached through btn_enter so that every later lookup searches the whole
        // window.
        val root = screen.findViewById<View>(R.id.btn_enter)!!.rootView
        val state = root.findViewById<TextView>(R.id.txt_state)!!
        waitFor("event") { root.findViewById<TextView>(R.id.txt_title)!!.text.isNotEmpty() }
        assertEquals("Fan art mission", root.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        assertEquals("0 entrants", state.text.toString())

        root.findViewById<View>(R.id.btn_enter)!!.performClick()
        // With no token set, the server refuses the entry and the state line shows its refusal
        // code.
        waitFor("refusal") { state.text.toString() == "LOGIN_REQUIRED" }

        // Registering token-1 for a new user and handing it to AnalyticsTracker signs the next
        // calls in.
        server.tokens["token-1"] = server.join("EMAIL", "fan@example.org", "fan")
        AnalyticsTracker.setToken("token-1")
        root.findViewById<View>(R.id.btn_enter)!!.performClick()
        waitFor("entry") { state.text.toString() == "1 entrants" }
        root.findViewById<View>(R.id.btn_enter)!!.performClick()
        // A second entry by the same user is refused, so the count stays at one entrant.
        waitFor("second entry refused") { state.text.toString() == "ALREADY_ENTERED" }
    }
}
