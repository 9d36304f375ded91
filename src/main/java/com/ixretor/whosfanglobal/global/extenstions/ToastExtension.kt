/*
 * Shows a string through the application context, so callers need no activity or view.
 */
package com.ixretor.whosfanglobal.global.extenstions

import android.widget.Toast
import com.ixretor.whosfanglobal.global.WFApplication

/** A short toast of this text (main thread). */
fun String.toast() {
    Toast.makeText(WFApplication.context, this, Toast.LENGTH_SHORT).show()
}
