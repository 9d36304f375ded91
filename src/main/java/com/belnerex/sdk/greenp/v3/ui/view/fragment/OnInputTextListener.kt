/*
 * Single-method callback that hands over an EditText and can be written as a Kotlin lambda.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.widget.EditText

fun interface OnInputTextListener {
    fun onEdit(text: EditText)
}
