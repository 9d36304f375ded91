/*
 * Shows two preference switches, one for mobile network use and one for event push, and stores
 * their state in AppPreferences. onViewCreated loads the saved values into the switches and only
 * then attaches this fragment as their shared listener. onCheckedChanged writes each change back.
 * Toggling event push also stores an agreement flag, updates PushSettings and shows a dialog with
 * the current date. The toolbar's back item closes the hosting activity.
 */
package com.ixretor.whosfanglobal.my.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.formatDate
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.AppPreferences
import databinding.FragmentAppSettingsBinding
import push.PushSettings
import dialog.AlertDialogBuilder

class AppSettingsFragment : Fragment(), ScreenBinder, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onCreateView, so onViewCreated and onCheckedChanged must not run before the view
     * exists.
     */
    private lateinit var binding: FragmentAppSettingsBinding

    private fun showAlert(text: String) {
        AlertDialogBuilder()
            .setMessage(text)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .build()
            .show(childFragmentManager, "dlg_alert")
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.apply {
            setTitle(R.string.app_settings)
            setDisplayShowLogoEnabled(false)
            setDisplayShowTitleEnabled(true)
            setOnMenuItemClickListener {
                handleMenuClick(it)
            }
        }
    }

    /**
     * Only the back item does anything. Any other id falls into the empty branch and the function
     * returns Unit.
     */
    private fun handleMenuClick(id: Int) = when (id) {
        R.id.ab_back -> {
            CommonUtils.finishFragmentActivity(this)
        }
        else -> {
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        // If the fragment is detached there is no context, so the change is dropped and nothing is
        // saved or shown.
        val context = context ?: return

        val pref = AppPreferences.getInstance(context)

        // Compares by identity with the two bound switches. Events from any other button are
        // ignored.
        when (buttonView) {
            binding.switchMobileNetwork -> {
                pref.putBoolean("mobile_network_allow", isChecked)
            }
            binding.switchPushEvent -> {
                // Both keys get the same value, but onViewCreated reads back only push_event.
                pref.putBoolean("push_event", isChecked)
                pref.putBoolean("push_agree_event", isChecked)

                val msg = if (isChecked) getString(R.string.msg_noti_event_agreed) else getString(R.string.msg_noti_event_disagreed)
                // The message is followed by a blank line and today's date in the year.month.day
                // pattern.
                showAlert(msg + "\n\n" + DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd"))

                when (isChecked) {
                    true -> {
                        // If getInstance returns null, the safe call skips the push update while
                        // the preferences above are still saved.
                        PushSettings.getInstance()?.isEnabled = true
                    }
                    false -> {
                        PushSettings.getInstance()?.isEnabled = false
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAppSettingsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 푸시 패널 가리기
        binding.pnlPushO.visibility = View.GONE

        val pref = AppPreferences.getInstance(context)

        // A switch that was never saved starts unchecked.
        val enableMobileNetwork = pref.getBoolean("mobile_network_allow", false)
        binding.switchMobileNetwork.isChecked = enableMobileNetwork

        val enablePushEvent = pref.getBoolean("push_event", false)
        binding.switchPushEvent.isChecked = enablePushEvent

        val enablePushWhook = pref.getBoolean("push_whook", true)

        // The listeners are attached after the stored state is restored, so setting isChecked
        // above neither writes preferences nor shows the alert.
        binding.switchMobileNetwork.setOnCheckedChangeListener(this)
        binding.switchPushEvent.setOnCheckedChangeListener(this)
    }

    companion object
}
