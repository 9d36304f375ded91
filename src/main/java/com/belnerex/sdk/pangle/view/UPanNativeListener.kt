/*
 * Callbacks for a native ad's load result and interactions; onClose is optional.
 */
package com.belnerex.sdk.pangle.view

import android.view.View

interface UPanNativeListener {

    fun onLoaded(view: View)
    fun onLoadFailed(code: Int, message: String)
    fun onDisplay()
    fun onClicked()
    fun onClose() {}

}
