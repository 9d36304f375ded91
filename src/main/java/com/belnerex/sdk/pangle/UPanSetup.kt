/*
 * Wraps startup of the Pangle SDK and holds the process-wide state that the rest of the wrapper
 * reads. initialize reads the tracer flag and stores the debug flag, then starts PAGSdk with a
 * PangleInitCallback. That callback records the outcome in isInit and passes it on to the caller's
 * listener. debugMode and tracerMode decide what up_print logs.
 */
package com.belnerex.sdk.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

object UPanSetup {

    private var isDebug: Boolean = false
    private var isTracer: Boolean = false
    internal var isInit: Boolean = false

    private fun checkTracer(context: Context): Boolean {
        // The tracer flag comes from the "cubid_tracer" key in this preferences file and is false
        // when the key is absent.
        val pref = context.getSharedPreferences("com.belnerex.cubid", Context.MODE_PRIVATE)
        return pref?.getBoolean("cubid_tracer", false) ?: false
    }

    val debugMode: Boolean
        get() {
            return isDebug
        }

    internal val tracerMode: Boolean
        get() {
            return isTracer
        }

    fun initialize(context: Context, appId: String, isDebug: Boolean = false, pangleInitListener: UPanInitListener) {
        // Both flags are set before any logging, so the two greeting lines below already follow
        // the new modes; at the default DEBUG level they print only in tracer mode.
        isTracer = checkTracer(context)
        this.isDebug = isDebug
        up_print("hello, upan")
        up_print("upan tracer mode : $isTracer")
        PAGSdk.init(
            context,
            PAGConfig.Builder()
                .appId(appId)
                .debugLog(isDebug)
                .supportMultiProcess(false)
                .build(),
            PangleInitCallback(appId, pangleInitListener)
        )
    }

    /**
     * Stays false until the SDK reports success, and a later failure sets it back to false.
     */
    fun isInitialized(): Boolean {
        return isInit
    }

    fun setChildMode(isChild: Boolean) {
        PAGConfig.setChildDirected(if (isChild) 1 else 0)
        up_print("upan child mode : $isChild")
    }

    fun setPrivacyConsent(isGdpr: Boolean) {
        PAGConfig.setGDPRConsent(if (isGdpr) 1 else 0)
        up_print("upan privacy consent : $isGdpr")
    }

    interface UPanInitListener {
        fun onSuccess()
        fun onFailed(msg: String)
    }

    class PangleInitCallback(
        private val appId: String,
        private val pangleInitListener: UPanInitListener
    ): PAGSdk.PAGInitCallback {
        override fun fail(code: Int, message: String?) {
            isInit = false
            up_print("init failed!! : app id is $appId")
            // For example, code 5 with a null message reaches the listener as "[code] 5 :
            // Unknwon..".
            pangleInitListener.onFailed("[code] $code : ${message ?: "Unknwon.."}")
        }
        override fun success() {
            isInit = true
            up_print("init success!! : app id is $appId")
            pangleInitListener.onSuccess()
        }
    }
}
