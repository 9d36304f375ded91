/*
 * Tests the My tab's certificate screen: the yearly list pages, the detail, saving the captured
 * sheet, and sharing the certificate's link. Certificates are put into the account server through
 * MyRoutes.addCert, and the screen is reached by pressing the My tab's certificate button and
 * replaying the intent it starts. Because the detail's capture waits on delays, every wait goes
 * through runUntil, which advances the main looper's clock instead of only sleeping. The second
 * test holds the server object's monitor to delay this year's list until after the screen has been
 * stopped.
 */
package com.ixretor.whosfanglobal.my.cert.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chooser.ShareChooserFactory
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.detail.ImageViewerActivityTest
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.my.openMyTab
import com.ixretor.whosfanglobal.my.signIn
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.MyRoutes

@RunWith(RobolectricTestRunner::class)
class MyCertFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    /** Lets the main looper's clock run (the detail's capture waits on delays) until value is there. */
    private fun <T> runUntil(what: String, value: () -> T?): T {
        // Each of the 200 rounds advances the looper clock by 100 ms and sleeps 20 ms of real
        // time, so the wait gives up after 20 s of looper time. A value of false counts as not
        // ready, so a Boolean check and a nullable lookup can share this helper; any other
        // non-null value is returned.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        // error() throws IllegalStateException, which names what was awaited.
        error("timed out waiting for $what")
    }

    @Test
    fun theCertificatesOfTheYearOpenTheirDetailWhichAsksToSaveBeforeSharing() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        // The year is read at run time, so one certificate always falls in the current year and
        // the other in the previous year.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        MyRoutes.addCert(server, idx, "31", "h-9", "${year - 1}-05-01 10:00:00")
        MyRoutes.addCert(server, idx, "42", "h-7", "$year-01-02 10:00:00")
        val main = openMyTab()
        main.supportFragmentManager.findFragmentByTag("MyFragment")!!.requireView().findViewById<View>(R.id.btn_view_my_cert)!!.performClick()
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val certs = screen.supportFragmentManager.findFragmentByTag("MyCertFragment") as MyCertFragment

        // The child page whose "position" argument is 0 is this year's list.
        val page = runUntil("this year's list") { certs.childFragmentManager.fragments.firstOrNull { it is MyCertListFragment && it.arguments?.getInt("position") == 0 } }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        runUntil("one row") { list.findViewHolderForAdapterPosition(0) }
        // Only this year's certificate is listed. The previous year's certificate, added first, is
        // left out.
        assertEquals(1, list.adapter!!.itemCount)
        // Titles end with the order of addition: the second certificate added for the user is
        // "cert-<idx>-2".
        assertEquals("cert-$idx-2", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txt_title)!!.text.toString())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The detail is added as a child of the list page, not of the certificate screen.
        val detail = runUntil("the detail") { page.childFragmentManager.fragments.filterIsInstance<MyCertDetailFragment>().firstOrNull()?.view }
        assertTrue(detail.findViewById<TextView>(R.id.tv_cert_complete)!!.text.contains("Mina"))
        detail.findViewById<View>(R.id.btn_share)!!.performClick()
        // The question about saving first appears as an AlertDialogFragment in the detail's own
        // child fragment manager.
        val save = runUntil("the save question") { page.childFragmentManager.fragments.filterIsInstance<MyCertDetailFragment>().first().childFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().firstOrNull()?.view }
        assertTrue(save.findViewById<View>(R.id.tv_positive)!!.isShown)

        // saving captures the sheet into the media store, then the share chooser offers the certificate's link
        Robolectric.setupContentProvider(ImageViewerActivityTest.MediaStoreProvider::class.java, "media")
        val image = ByteArrayOutputStream()
        // Whatever is written to the first image URI under
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI lands in this stream, so a non-empty stream
        // proves the capture was saved.
        shadowOf(screen.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), image)
        save.findViewById<View>(R.id.tv_positive)!!.performClick()
        val chooser = runUntil("the share chooser") { (screen.supportFragmentManager.findFragmentByTag("dlg_share") as? BottomChooserDialogFragment)?.view as? ViewGroup }
        // Exactly one share link must have been requested from the server.
        val link = MyRoutes.links(server).single()
        assertTrue(image.size() > 0)
        assertEquals("2", link.get("referIdx").asString)
        // ShareChooserFactory.SHARE is the position of the share entry among the chooser's items.
        chooser.findViewById<ViewGroup>(R.id.layout_item)!!.getChildAt(ShareChooserFactory.SHARE).performClick()
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must be
        // the link's enLink.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link.get("enLink").asString, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aListThatArrivesWhileTheScreenIsAwayShowsWhenItReturns() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        MyRoutes.addCert(server, idx, "42", "h-7", "${Calendar.getInstance().get(Calendar.YEAR)}-01-02 10:00:00")
        val main = openMyTab()
        main.supportFragmentManager.findFragmentByTag("MyFragment")!!.requireView().findViewById<View>(R.id.btn_view_my_cert)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // the server is slow: the user leaves the screen before this year's list comes, which then comes while away
        val screen = synchronized(server) {
            val screen = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup()
            val certs = screen.get().supportFragmentManager.findFragmentByTag("MyCertFragment") as MyCertFragment
            runUntil("this year's page") { certs.childFragmentManager.fragments.firstOrNull { it is MyCertListFragment && it.arguments?.getInt("position") == 0 }?.view }
            // pause().stop() returns the controller, which becomes screen so the activity can be
            // started again later.
            screen.pause().stop()
        }
        // Once the monitor is released, the sleep lets the delayed list response arrive while the
        // screen is stopped, and idle() runs whatever main-thread work it posted.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()

        // After the screen returns to the foreground, the fragments are looked up again, and the
        // list must show the one certificate that arrived while it was away.
        screen.start().resume()
        val certs = screen.get().supportFragmentManager.findFragmentByTag("MyCertFragment") as MyCertFragment
        val page = certs.childFragmentManager.fragments.first { it is MyCertListFragment && it.arguments?.getInt("position") == 0 }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        runUntil("one row") { list.findViewHolderForAdapterPosition(0) }
        assertEquals("cert-$idx-1", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txt_title)!!.text.toString())
    }
}
