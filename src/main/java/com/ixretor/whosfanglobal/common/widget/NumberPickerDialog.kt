/*
 * A NumberPicker whose constructor runs the caller's init block on itself, so setRange and
 * setNumberPickerListener can be called inside that block. getListener returns an
 * AlertDialogFragment listener. On the positive button it dismisses the dialog and passes the
 * picker's current value to onYearSelected.
 */
package com.ixretor.whosfanglobal.common.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.NumberPicker
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment

/**
 * A number picker shown as the custom view of an alert dialog; init sets its range and listener. The dialog's
 * OK reports the picked number to the listener.
 */
class NumberPickerDialog(context: Context, init: NumberPickerDialog.() -> Unit) : NumberPicker(context) {
    private var numberListener: OnNumberSelectedListener? = null

    init {
        // Keeps focus away from the picker's inner text field, so values change by scrolling
        // rather than by typing.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        init()
    }

    interface OnNumberSelectedListener {
        fun onYearSelected(year: Int)
    }

    fun setRange(min: Int, max: Int, current: Int) {
        // The bounds are set before the value, because NumberPicker keeps the value inside the
        // current bounds.
        minValue = min
        maxValue = max
        value = current
    }

    fun setNumberPickerListener(listener: OnNumberSelectedListener?) {
        numberListener = listener
    }

    fun getListener(): AlertDialogFragment.AlertDialogListener = object : AlertDialogFragment.AlertDialogListener {
        override fun onPositiveClick(dialog: Dialog, tag: String, data: Bundle?) {
            dialog.dismiss()
            numberListener?.onYearSelected(value)
        }

        override fun onDismissed(dialog: Dialog, tag: String) = dialog.dismiss()
    }
}
