/*
 * Helpers for web screens: send pushes a script string into a screen's shared flow, and pause
 * pauses a web view.
 */
package com.ixretor.whosfanglobal.webview

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** Between a view model and its web page: scripts for the page go out through the screen's flow. */
object WebViewBridge {
    fun send(js: String, flow: MutableSharedFlow<String>) {
        // Each call launches in a new scope on the default dispatcher, so send returns at once.
        // Nothing cancels that coroutine.
        CoroutineScope(Dispatchers.Default).launch { flow.emit(js) }
    }

    /** Stops the page's timers and media while the screen is not shown. */
    fun pause(webView: WebView) = webView.onPause()
}
