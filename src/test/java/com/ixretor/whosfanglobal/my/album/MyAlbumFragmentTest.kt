/*
 * Tests the My-albums screen reached from the My tab against the local AccountServer. One album is
 * authenticated twice in the current year through the app's own album-authentication request.
 * AlbumRoutes adds a different album dated a year earlier. The list opens through the My tab
 * button and a DefaultActivity built from the started intent. The local row helper waits for a
 * single-row list with the expected title, and pickYear drives the year dialog's number picker, so
 * each picked year must refetch and replace the list. The test ends by checking the empty message
 * and the authenticate-album button.
 */
package com.ixretor.whosfanglobal.my.album

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import authrequest.AuthRequestBody
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.ixretor.hats.AuthService
import com.ixretor.whosfanglobal.api.ixretor.hats.repository.HATSRepository
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.openMyTab
import com.ixretor.whosfanglobal.my.signIn
import com.ixretor.whosfanglobal.common.widget.NumberPickerDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AlbumRoutes
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MyAlbumFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    @Test
    fun myAlbumsListsTheYearsAuthenticatedAlbumsAndThePickedYearRefetches() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        // The year is read at run time so that the seeded dates and the default year button always
        // match the current clock.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Two copies of one album authenticated now through the album scan's service; one album last year.
        val hats = HATSRepository(ServiceLocator.getService(AuthService::class.java))
        // Two requests with different auth codes for the same barcode give one album authenticated
        // twice. Inside runBlocking, first() waits for each response in turn.
        runBlocking { listOf("A-1", "A-2").forEach { code -> hats.authAlbum(listOf(AuthRequestBody().apply { barCode = "8809000000017"; authCode = code })).first() } }
        // This album is dated in the previous year, so it appears only once that year is picked.
        AlbumRoutes.add(server, idx, 24, "Deep Blue", "Blue Ocean", "${year - 1}-06-01 10:00:00")

        val main = openMyTab()
        main.supportFragmentManager.findFragmentByTag("MyFragment")!!.requireView().findViewById<View>(R.id.btn_view_my_album)!!.performClick()
        // Robolectric does not launch the recorded intent by itself, so the activity is built from
        // it to get a real screen.
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val albums = screen.supportFragmentManager.findFragmentByTag("MyAlbumFragment") as MyAlbumFragment
        val view = albums.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Requiring itemCount == 1 as well as the title stops the wait from passing on a list that
        // still shows the previous year's row.
        fun row(title: String) = waitFor("row $title") { list.findViewHolderForAdapterPosition(0)?.itemView?.takeIf { list.adapter!!.itemCount == 1 &&
            it.findViewById<TextView>(R.id.txt_title)!!.text.toString() == title } }
        // The two authentications of the same album show as a single row with a count of 2.
        assertEquals("× 2", row("First Light").findViewById<TextView>(R.id.txt_count)!!.text.toString())
        assertEquals(year.toString(), view.findViewById<TextView>(R.id.btn_year)!!.text.toString())

        fun pickYear(picked: Int) {
            view.findViewById<View>(R.id.btn_year)!!.performClick()
            val dialog = waitFor("year picker") { albums.childFragmentManager.findFragmentByTag("dlg") as AlertDialogFragment? }.requireView()
            (dialog.findViewById<ViewGroup>(R.id.vg_custom_dlg_container)!!.getChildAt(0) as NumberPickerDialog).value = picked
            dialog.findViewById<View>(R.id.tv_positive)!!.performClick()
        }
        pickYear(year - 1)
        assertEquals("Blue Ocean", row("Deep Blue").findViewById<TextView>(R.id.txt_artist)!!.text.toString())
        pickYear(year - 2)
        // Two years back has no seeded albums, so the list empties and the empty view becomes
        // visible.
        waitFor("empty year") { view.findViewById<View>(R.id.empty)!!.visibility == View.VISIBLE && list.adapter!!.itemCount == 0 }
        assertEquals(screen.getString(R.string.empty_my_album), view.findViewById<TextView>(R.id.empty)!!.text.toString())

        view.findViewById<View>(R.id.btn_auth_album)!!.performClick()
        // The authenticate button starts HATSBaseActivity for a result, so the test reads it with
        // nextStartedActivityForResult rather than nextStartedActivity.
        assertEquals(HATSBaseActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }
}
