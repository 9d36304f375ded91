/*
 * Builds the background for a checkable menu item from SettingData. The checked state draws the
 * menu background color. Every other state draws that color averaged with the font color through
 * ColorManager.getMixColor. Both are rectangles with a 25px corner radius.
 */
package com.belnerex.sdk.greenp.v3.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

import com.belnerex.sdk.greenp.v3.model.entity.SettingData

class GreenpRadioDrawable(private val settingData: SettingData? = null) {

    fun setCheckableDrawable() : StateListDrawable{
        // With no settingData, the checked background is #f232a3 and the unchecked one is its
        // average with white.
        val bgColor = settingData?.sMenuBgColor ?: "#f232a3"
        // fontColor falls back to white when missing, like the background color has a fallback,
        // so parseColor never receives null.
        val fontColor = settingData?.fontColor?.let { Color.parseColor(it) } ?: Color.WHITE
        val bgStateColor = Color.parseColor(bgColor)
        val cornerSize = 25f

        val focusedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(bgStateColor)
            cornerRadius = cornerSize
        }

        val normalDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = cornerSize
            setColor(ColorManager.getMixColor(bgStateColor, fontColor))
        }

        return StateListDrawable().apply {
            // The checked entry must come before the empty state set, because StateListDrawable
            // uses the first entry that matches and an empty set matches every state.
            addState(intArrayOf(android.R.attr.state_checked), focusedDrawable)
            addState(intArrayOf(), normalDrawable)
        }
    }
}
