/*
 * Callbacks for native ad load, failure, display and click events.
 */
package com.belnerex.sdk.cubex.ad

import android.view.View

interface CubeXNativeListener {
    fun onClick()

    fun onDisplay()

    fun onLoadFailed(message: String)

    fun onLoaded(view: View)
}
