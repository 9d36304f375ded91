/*
 * Receives banner clicks, load failures and the loaded banner view.
 */
package com.belnerex.sdk.pangle.view

import android.view.View

interface UPanBannerListener {
    fun onClicked()
    fun onLoadFailed(code: Int, msg: String)
    fun onLoaded(view: View)
}
