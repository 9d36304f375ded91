/*
 * Callbacks an app receives for banner load, failure, display and clicks.
 */
package com.belnerex.sdk.cubex.ad

import android.view.View

interface CubeXBannerListener {
    fun onClick()

    fun onDisplay()

    fun onLoadFailed(message: String)

    fun onLoaded(view: View)
}
