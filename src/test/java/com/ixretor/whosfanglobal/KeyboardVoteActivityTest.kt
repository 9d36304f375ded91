/*
 * Checks that KeyboardVoteActivity is declared in the manifest under its own class name, and that
 * it starts under Robolectric with a FrameLayout as the first child of the content root and the
 * app name as its action bar title.
 */
package com.ixretor.whosfanglobal

import android.content.ComponentName
import android.content.Intent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardVoteActivityTest {
    @Test
    fun opensFromItsManifestEntryWithItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(ComponentName(context, KeyboardVoteActivity::class.java))
        // resolveActivity returns null when no manifest entry matches the explicit component, so
        // the !! below fails the test at the lookup rather than at the activity build.
        val info = context.packageManager.resolveActivity(intent, 0)
        assertEquals(KeyboardVoteActivity::class.java.name, info!!.activityInfo.name)

        val activity = Robolectric.buildActivity(KeyboardVoteActivity::class.java, intent).setup().get()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        assertTrue(content.getChildAt(0) is FrameLayout)
        assertEquals(context.getString(R.string.app_name), activity.supportActionBar!!.title)
    }
}
