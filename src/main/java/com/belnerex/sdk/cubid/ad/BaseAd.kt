/*
 * Base ad type with no-op load, show and release meant to be overridden, holding one reward
 * listener for load, show, close, completion, skip and click events.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import com.belnerex.sdk.cubid.util.CubidError

@Suppress("PropertyName")
open class BaseAd {

    open fun load() { }
    open fun show(activity: Activity? = null) { }
    open fun release() { }

    lateinit var _listener: RewardListener
    open fun setRewardListener(listener: RewardListener) {
        _listener = listener
    }
    /**
     * True once setRewardListener has run; reading _listener before that throws.
     */
    val isListenerInit : Boolean get() = this::_listener.isInitialized

    interface RewardListener {
        fun onLoaded()
        fun onLoadFailed(error: CubidError)
        fun onShow()
        fun onClose()
        fun onComplete()
        fun onSkip()
        fun onClick()
    }
}
