/*
 * Receives interstitial clicks, closes, shows, successful loads, and load or show failures.
 */
package com.belnerex.sdk.pangle.view

interface UPanInterstitialListener {
    fun onClick()
    fun onClose()
    fun onLoadFailed(code: Int, message: String)
    fun onLoaded()
    fun onShow()
}
