/*
 * Walks the event tutorial's three-page ViewPager2 by clicking each page's root view. It checks
 * that each click advances the pager by exactly one page, and that the click on the last page
 * finishes the activity and stores the event_tutorial preference as true.
 */
package com.ixretor.whosfanglobal.vote.tutorial

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventTutorialActivityTest {
    @Test
    fun tappingThroughTheThreePagesEndsTheTutorialForGood() {
        val activity = Robolectric.buildActivity(EventTutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.tutorial_viewpager)!!
        assertEquals(3, pager.adapter!!.itemCount)
        // FragmentStateAdapter tags its page fragments "f" plus the item id, so f0 and f1 are the
        // first two pages. Idling the main looper lets the page change settle before currentItem
        // is read.
        repeat(2) { page ->
            activity.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page + 1, pager.currentItem)
        }
        activity.supportFragmentManager.findFragmentByTag("f2")!!.requireView().performClick()
        assertTrue(activity.isFinishing)
        // Reads the stored flag from preferences, so the result holds beyond this activity.
        assertTrue(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getBoolean("event_tutorial", false))
    }
}
