/*
 * Creates a UAdReward with a listener that sends loaded, failed, complete and close to the
 * callBack by method name. Click, show and skip are dropped.
 */
package com.belnerex.sdk.adsu.connect

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.view.UAdReward
import com.belnerex.sdk.adsu.view.URewardListener

/** Rewarded ad for a caller that reaches adsu by class name; loaded → onSuccess, then onComplete / onClose. */
class UAdRewardConvert(context: Context, adCode: String) {
    /**
     * Read each time an event fires, so setCallBack may come after construction as long as it
     * comes before load.
     */
    private var callBack: Any? = null
    private val listener = object : URewardListener {
        override fun onLoaded() = reply(callBack, "onSuccess")
        override fun onFailed(msg: String) = reply(callBack, "onFailed", msg)
        override fun onComplete() = reply(callBack, "onComplete")
        override fun onClose() = reply(callBack, "onClose")
        override fun onClick() {}
        override fun onShow() {}
        override fun onSkip() {}
    }
    private val reward = if (context is Activity) UAdReward(context, adCode, listener) else UAdReward(context, adCode, listener)

    fun setCallBack(callBack: Any) {
        this.callBack = callBack
    }

    fun load() = reward.load()

    fun show() = reward.show()
}
