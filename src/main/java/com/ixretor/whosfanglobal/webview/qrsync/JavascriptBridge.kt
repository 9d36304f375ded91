/*
 * Holds the name under which the QR sync page's bridge object is registered.
 */
package com.ixretor.whosfanglobal.webview.qrsync

/**
 * The object the QR sync page calls (allowSync, cancelSync, initWhosfanRequiredParameters).
 */
open class JavascriptBridge {
    companion object {
        const val interfaceName = "whosfanJs"
    }
}
