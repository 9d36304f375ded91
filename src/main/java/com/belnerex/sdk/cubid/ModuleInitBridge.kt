/*
 * Keeps the InitListener passed to config. Reading moduleInitBridgeListener before config runs
 * throws UninitializedPropertyAccessException.
 */
package com.belnerex.sdk.cubid

open class ModuleInitBridge {
    internal lateinit var moduleInitBridgeListener: InitListener
    internal open fun config(listener: InitListener) {
        moduleInitBridgeListener = listener
    }
}
