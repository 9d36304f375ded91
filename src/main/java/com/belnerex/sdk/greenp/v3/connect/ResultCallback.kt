/*
 * Every method has an empty default body, so an implementer overrides only the results it waits
 * for, and the rest are ignored. onSuccess comes in two forms: with a view or without one.
 */
package com.belnerex.sdk.greenp.v3.connect

import android.view.View

/** Results the reflected ad SDK reports back; each caller overrides the ones it waits for. */
interface ResultCallback {
    fun onSuccess() {}
    fun onSuccess(view: View) {}
    fun onFailed(msg: String) {}
    fun onClose() {}
    fun onComplete() {}
}
