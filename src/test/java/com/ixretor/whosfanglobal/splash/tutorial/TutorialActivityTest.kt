/*
 * Robolectric tests of TutorialActivity's ViewPager. They cover stepping pages with btn_next,
 * opening TutorialPlayActivity from the second page, and the last page's btn_enter. That button
 * starts MainActivity with the launch link, sets the "tutorial" preference and finishes. A further
 * test checks that the first page's text survives recreation. settle lets the pager's scroll
 * animation finish between taps.
 */
package com.ixretor.whosfanglobal.splash.tutorial

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {
    /** Lets the pager's scroll animation run frame by frame, as the screen would draw it. */
    private fun settle(pager: ViewPager) {
        // A 1x1 bitmap is enough, because drawing is only needed to make the pager advance its
        // scroll on each frame.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        // Sixty frames of 16 ms, about 960 ms in total, let each page change run to its end.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            pager.draw(canvas)
        }
    }

    @Test
    fun pagingToTheEndAndEnteringOpensMainWithTheLink() {
        val link = Uri.parse("whosfanglobal://chart")
        val activity = Robolectric.buildActivity(TutorialActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)!!
        val next = activity.findViewById<View>(R.id.btn_next)!!
        val enter = activity.findViewById<View>(R.id.btn_enter)!!

        settle(pager)
        // The second page offers the tutorial video.
        next.performClick()
        settle(pager)
        activity.findViewById<View>(R.id.btn_go_tutorial)!!.performClick()
        settle(pager)
        assertEquals(TutorialPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The first tap went from page 0 to page 1, so three more taps reach index 4, where enter
        // is shown and next is hidden.
        repeat(3) { next.performClick(); settle(pager) }
        assertEquals(4, pager.currentItem)
        assertEquals(View.VISIBLE, enter.visibility)
        assertEquals(View.GONE, next.visibility)
        // The flag is still false on the last page; only tapping enter sets it.
        assertFalse(AppPreferences.getInstance(activity).getBoolean("tutorial", false))

        enter.performClick()
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The whosfanglobal link that launched the tutorial reaches MainActivity as the intent
        // data.
        assertEquals(link, main.data)
        assertTrue(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getBoolean("tutorial", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFirstPageKeepsItsTextWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(TutorialActivity::class.java).setup()
        controller.recreate()
        val pager = controller.get().findViewById<ViewPager>(R.id.viewpager)!!
        settle(pager)
        val text = RuntimeEnvironment.getApplication().getString(R.string.tutorial_page_1)
        // Passes if any direct TextView child of the pager shows the first page's string after
        // recreation.
        assertTrue((0 until pager.childCount).any { (pager.getChildAt(it) as? android.widget.TextView)?.text?.toString() == text })
    }
}
