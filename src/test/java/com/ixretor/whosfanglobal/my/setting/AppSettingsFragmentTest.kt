/*
 * Checks the app settings screen without a server. The mobile-network switch starts off; tapping
 * it and the event-push switch must write both preferences as true, and turning event push on must
 * show a confirmation alert. The fragment is added to a bare BaseActivity. The main looper is
 * idled so that posted work runs before the preferences and the alert are read.
 */
package com.ixretor.whosfanglobal.my.setting

import android.os.Looper
import android.widget.Switch
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.global.AppPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSettingsFragmentTest {
    @Test
    fun theSwitchesKeepTheirSettingsAndTheEventPushChoiceIsConfirmed() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = AppSettingsFragment()
        activity.addFragment(fragment, "AppSettingsFragment")
        val prefs = AppPreferences.getInstance(activity)
        val view = fragment.requireView()
        // The switch starts unchecked, so the single click below is expected to turn the
        // preference on.
        assertFalse(view.findViewById<Switch>(R.id.switch_mobile_network)!!.isChecked)

        view.findViewById<Switch>(R.id.switch_mobile_network)!!.performClick()
        view.findViewById<Switch>(R.id.switch_push_event)!!.performClick()
        // Runs any work the clicks posted to the main looper, such as the dialog transaction,
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(prefs.getBoolean("mobile_network_allow", false))
        assertTrue(prefs.getBoolean("push_agree_event", false))
        // The alert is added to the settings fragment's child fragment manager, not the
        // activity's, so it is looked up there.
        val alert = fragment.childFragmentManager.findFragmentByTag("dlg_alert") as AlertDialogFragment
        val text = alert.requireView().findViewById<TextView>(R.id.tv_text)!!.text.toString()
        // startsWith is used because the shown text may continue after the agreed message.
        assertTrue(text, text.startsWith(activity.getString(R.string.msg_noti_event_agreed)))
    }
}
