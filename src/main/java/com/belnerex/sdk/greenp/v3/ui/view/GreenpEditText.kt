/*
 * An AppCompatEditText with two thin wrappers: one sets text from a String, and one takes a Kotlin
 * lambda as the focus listener.
 */
package com.belnerex.sdk.greenp.v3.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/** The SDK's input field of the inquiry form. */
class GreenpEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun setCustomText(text: String) = setText(text)

    fun setExternalFocusChangeListener(listener: (View, Boolean) -> Unit) {
        // A view holds only one focus listener, so this replaces any listener set before it.
        setOnFocusChangeListener { view, hasFocus -> listener(view, hasFocus) }
    }
}
