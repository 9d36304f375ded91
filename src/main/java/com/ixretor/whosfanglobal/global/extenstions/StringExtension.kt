/*
 * Shows a string as a long toast, launching onto the main dispatcher so any thread may call it.
 */
package com.ixretor.whosfanglobal.global.extenstions

import android.widget.Toast
import com.ixretor.whosfanglobal.global.WFApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun String.toLongToast() {
    // Nothing keeps this new scope, so nothing can cancel the toast.
    CoroutineScope(Dispatchers.Main).launch {
        Toast.makeText(WFApplication.context, this@toLongToast, Toast.LENGTH_LONG).show()
    }
}
