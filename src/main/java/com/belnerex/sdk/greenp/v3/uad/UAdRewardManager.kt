/*
 * Loads and shows a rewarded ad through a bridge class reached by reflection. load builds the
 * bridge instance from the context and ad code and wires a callback that turns success into
 * onLoaded. That callback forwards close and complete events to completeHandler. load then passes
 * the instance to the bridge with "setCallBack" and calls "load". show installs a new
 * completeHandler built from its lambdas and calls "show", so events that arrive before show reach
 * no handler. If the class is missing, uAdReward stays null and show does nothing.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback

class UAdRewardManager(private val context: Context) {

    interface RewardEventListener {
        fun onComplete()
        fun onClose()
    }

    /**
     * Stays null until load finds the class; the safe calls below rely on this.
     */
    private var uAdReward: ReflectionObject<*>? = null
    /**
     * Replaced on every show. The load callback reads it when an event arrives, so only the latest
     * show's lambdas run.
     */
    internal var completeHandler: RewardEventListener? = null

    fun load(adCode: String, onLoaded: () -> Unit) {
        ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdRewardConvert")
            ?.apply {
                uAdReward = ReflectionObject(
                    this,
                    ObjType.STATE_INSTANCE_STANDARD,
                    ParamAction().apply {
                        // The types and values are given in the same order, as context first and
                        // then the ad code.
                        setType(Context::class.java, String::class.java)
                        setValue(context, adCode)
                    }
                ).apply {
                    setMethodCallback(object : ResultCallback {
                        override fun onSuccess() = onLoaded()
                        override fun onClose() {
                            completeHandler?.onClose()
                        }

                        override fun onComplete() {
                            completeHandler?.onComplete()
                        }

                        // A load failure is ignored, so onLoaded never runs in that case.
                        override fun onFailed(msg: String) {
                        }
                    })
                }

                uAdReward?.invokeMethod(
                    "setCallBack",
                    ParamAction().apply {
                        setType(Any::class.java)
                        setValue(uAdReward)
                    }
                )

                uAdReward?.invokeMethod("load")
            }
    }

    /**
     * Both lambdas are optional, and a missing one simply skips that event.
     */
    fun show(onCompleted: (() -> Unit)? = null, onClosed: (() -> Unit)? = null) {
        object : RewardEventListener {
            override fun onComplete() {
                onCompleted?.invoke()
            }

            override fun onClose() {
                onClosed?.invoke()
            }
        }.also {
            completeHandler = it
        }
        uAdReward?.invokeMethod("show")
    }
}
