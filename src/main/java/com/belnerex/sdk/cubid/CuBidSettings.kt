package com.belnerex.sdk.cubid

import android.content.Context

/**
 * Static entry point that delegates all state to SdkActivator.
 */
object CuBidSettings {

    @JvmStatic
    var debugMode: Boolean
        get() = SdkActivator.getDebugMode()
        set(isDebug) = SdkActivator.setDebugMode(isDebug)

    @JvmStatic
    val isInitialized: Boolean
        get() = SdkActivator.isInitialized()

    /**
     * The listener is optional; with null, the initialization outcome is not reported to the
     * caller.
     */
    @JvmStatic
    fun initialize(context: Context, setId: String, userId: String, cubidInitListener: CuBidInitListener? = null){
        SdkActivator.initialize(context, setId, userId, cubidInitListener)
    }
}
