/*
 * DefaultActivity hosts whichever fragment class is named in its "fragment" extra, under the tag
 * given in its "tag" extra. These tests use it to open the app-info and open-source licence
 * screens, check their texts and the intents their buttons start, and check that the hosted
 * fragment and its toolbar come back after the activity is recreated.
 */
package com.ixretor.whosfanglobal.my.appinfo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv3.version.VersionInfo
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.widget.InfoButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInfoFragmentTest {
    /**
     * Builds the host intent by hand, with the fragment's class name and tag as extras, and runs
     * the activity through setup.
     */
    private fun screen(fragment: Class<*>, tag: String): DefaultActivity = Robolectric.buildActivity(DefaultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DefaultActivity::class.java).putExtra("fragment", fragment.name).putExtra("tag", tag))
        .setup().get()

    @Test
    fun appInfoShowsTheVersionOffersTheUpdateAndOpensPoliciesAndLicences() {
        // With a maxVersion far above the app's own version, the screen must report that an update
        // is needed.
        VersionInfo.setInstance(Gson().fromJson("{\"minVersion\":\"0.0.1\",\"maxVersion\":\"99.0.0\"}", VersionInfo::class.java))
        val info = screen(AppInfoFragment::class.java, "AppInfoFragment")
        val app = RuntimeEnvironment.getApplication()
        // The expected text formats the app's version name with its version code in parentheses
        // through the current_version string.
        assertEquals(app.getString(R.string.current_version, "2.10.12(335)"), info.findViewById<TextView>(R.id.txt_current_version)!!.text.toString())
        assertEquals(app.getString(R.string.need_update), info.findViewById<TextView>(R.id.txt_update_state)!!.text.toString())

        info.findViewById<View>(R.id.btn_update)!!.performClick()
        // The update button must open a store page whose URI ends in id=<package name>.
        assertTrue(shadowOf(info).nextStartedActivity.data.toString().endsWith("id=" + app.packageName))
        info.findViewById<View>(R.id.btn_privacy_policy)!!.performClick()
        // The privacy button opens an activity that receives the page to show in its "url" extra.
        assertTrue(shadowOf(info).nextStartedActivity.getStringExtra("url")!!.startsWith("http://portal.example/policy/privacy"))
        info.findViewById<View>(R.id.btn_open_source)!!.performClick()
        // The licence list opens through the same "fragment" extra mechanism that this test uses
        // to host fragments.
        assertEquals(OSLFragment::class.java.name, shadowOf(info).nextStartedActivity.getStringExtra("fragment"))

        val licences = screen(OSLFragment::class.java, "OSLFragment")
        // The licence fragment's view is a ScrollView. Its first child holds one InfoButton per
        // licence, so at least one row must be there.
        val rows = (licences.supportFragmentManager.findFragmentByTag("OSLFragment")!!.requireView() as ScrollView).getChildAt(0) as ViewGroup
        assertTrue(rows.childCount > 0)
        (rows.getChildAt(0) as InfoButton).performClick()
        val share = shadowOf(licences).nextStartedActivity
        // Pressing a licence row starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
    }

    @Test
    fun afterARotationTheScreenShowsTheRestoredFragmentAndItsToolbar() {
        val intent = DefaultActivity.newIntent(RuntimeEnvironment.getApplication(), AppInfoFragment::class.java, "AppInfoFragment")
        // recreate() tears the activity down and rebuilds it from its saved state, as a rotation
        // does. The restored AppInfoFragment must be visible, the toolbar must show the app-info
        // title, and back must finish the activity.
        val rotated = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().recreate().get()
        assertTrue(rotated.findViewById<View>(R.id.txt_current_version)!!.isShown)
        assertEquals(rotated.getString(R.string.app_info), rotated.findViewById<TextView>(R.id.ab_title)!!.text.toString())
        rotated.findViewById<View>(R.id.ab_back)!!.performClick()
        assertTrue(rotated.isFinishing)
    }
}
