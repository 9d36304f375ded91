/*
 * Shows a full-screen, non-cancelable dialog where the user picks a birth year from a spinner and
 * a gender from two buttons. It then passes both to a listener, but only when each has a value.
 * Theme and font colors come from a SettingData, which is saved to the instance state as JSON and
 * restored from it, so a recreated dialog keeps its colors.
 */
package com.belnerex.sdk.greenp.v3.ui.view.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.ui.view.listener.DialogActionListener

import com.google.gson.Gson

import java.util.Calendar

import com.belnerex.sdk.greenp.v3.Layouts
import com.belnerex.sdk.greenp.v3.Styles

import com.belnerex.sdk.greenp.databinding.ProfileBinding

class GreenpProfileDialog : DialogFragment {
    companion object {
        /**
         * The constructor that takes the data is private, so this factory is the only way to
         * supply SettingData from outside.
         */
        fun createBasicDialog(settingData: SettingData) = GreenpProfileDialog(settingData = settingData)
    }

    /**
     * This is set by the private constructor or restored in onCreate; reading it before either
     * happens throws.
     */
    private lateinit var settingData: SettingData

    private constructor(settingData: SettingData) {
        this.settingData = settingData
    }

    /** For the system to recreate the dialog; its setting data comes back from the saved state. */
    constructor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reads the JSON written by onSaveInstanceState under the same key; on a first launch
        // there is no saved state, and the constructor's value stays.
        savedInstanceState?.getString("profile_setting_data")?.let { settingData = Gson().fromJson(it, SettingData::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("profile_setting_data", Gson().toJson(settingData))
    }

    /**
     * The listener is not saved, so after recreation it stays null until setActionListener is
     * called again, and confirming then does nothing.
     */
    private var sendActionListener: DialogActionListener? = null

    private fun initView(
            binding: ProfileBinding
            ) {
        val year = binding.gProfileChooseBirthYearSpinner
        val maleBtn = binding.gProfileGenderMan
        val femaleBtn = binding.gProfileGenderWomen
        // An empty string means no gender chosen yet; the click lambdas below write to this local.
        var gender = ""
        val inputBtn = binding.gProfileInput
        val exitBtn = binding.gProfileExit

        // Year
        val defYear = Calendar.getInstance().get(Calendar.YEAR) - 10
        // Index 0 is a placeholder that the confirm check treats as no choice; after it come years
        // from the current year minus 10 down to 1950.
        val years = mutableListOf("-선택-")
        for (i in defYear downTo 1950){
            years.add(i.toString())
        }
        val yearAdapter = ArrayAdapter(requireContext(), Layouts.spinnerItem, years)
        yearAdapter.setDropDownViewResource(Layouts.spinnerDropdownItem)
        year.adapter = yearAdapter

        // Gender
        maleBtn.setOnClickListener {
            // The pressed button takes the theme colors, and the other takes the colors the
            // pressed one had just before.
            selectedButtonDesign(maleBtn, femaleBtn)
            gender = maleBtn.text.toString()
        }
        femaleBtn.setOnClickListener {
            selectedButtonDesign(femaleBtn, maleBtn)
            gender = femaleBtn.text.toString()
        }
        // ButtonView
        selectedButtonDesign(inputBtn, exitBtn)
        // The year is checked before the gender, so when both are missing only the year message is
        // shown.
        inputBtn.setOnClickListener {
            when {
                year.selectedItemPosition == 0 -> {
                    Toast.makeText(context, "출생년도를 선택해주세요.", Toast.LENGTH_SHORT).show()
                }
                gender.isEmpty() -> {
                    Toast.makeText(context, "성별을 선택해주세요.", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // This passes the spinner's year text and the label text of the chosen gender
                    // button.
                    sendActionListener?.onConfirm(year.selectedItem.toString(), gender)
                }
            }
        }
        exitBtn.setOnClickListener { dismiss() }
    }

    /**
     * The active button's current tint and text colors are read before being overwritten and are
     * then given to the inactive button; Color.parseColor throws on a malformed color string.
     */
    private fun selectedButtonDesign(active: TextView, inActive: TextView) {
        val activeTintList = active.backgroundTintList
        val activeTextColor = active.textColors
        active.backgroundTintList = ColorStateList.valueOf(Color.parseColor(settingData.themeColor))
        active.setTextColor(Color.parseColor(settingData.fontColor))
        inActive.backgroundTintList = activeTintList
        inActive.setTextColor(activeTextColor)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, Styles.dialogTheme)
        // Back presses and outside touches do not close the dialog, so the exit button is the only
        // way to dismiss it.
        setCancelable(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        val binding = ProfileBinding.inflate(inflater, container, false)
        initView(binding)
        return binding.root
    }



    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so sizing it to fill the screen is done
        // here and not at creation.
        dialog?.window?.apply {
            this.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
            this.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    fun setActionListener(listener: DialogActionListener){
        sendActionListener = listener
    }

}
