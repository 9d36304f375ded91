/*
 * Callbacks for a rewarded ad's load result and show events.
 */
package com.belnerex.sdk.pangle.view

interface UPanRewardListener {

    fun onLoaded()
    fun onLoadFailed(code: Int, message: String)
    fun onShow()
    fun onClose()
    fun onClick()
    fun onSkip()
    fun onComplete()
}
