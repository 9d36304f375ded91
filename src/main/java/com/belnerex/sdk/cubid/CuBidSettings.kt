/*
 * Exposes the SDK's debug flag, initialization state and initialize call as JVM static members.
 * Each read, write and call is forwarded to CuBidActivator, and no state is kept here.
 */
package com.belnerex.sdk.cubid

import android.content.Context

/**
 * Static entry point that delegates all state to CuBidActivator.
 */
object CuBidSettings {

    @JvmStatic
    var debugMode: Boolean
        get() = CuBidActivator.debugMode
        set(isDebug) { CuBidActivator.debugMode = isDebug }

    @JvmStatic
    val isInitialized: Boolean
        get() = CuBidActivator.isInitialized

    @JvmStatic
    fun initialize(context: Context, setId: String, userId: String, cubidInitListener: CuBidInitListener? = null){
        CuBidActivator.initialize(context, setId, userId, cubidInitListener)
    }
}
