// JS-bridge answers of the web screens: each calls the page's callback function with the JSON of the result,
// on the WebView's own thread.
package com.ixretor.whosfanglobal.global.extenstions

import android.webkit.WebView
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Posting queues the load on the WebView's thread. The URL loaded is js followed by the JSON in
 * parentheses, so js must carry whatever lets loadUrl run it as script.
 */
private fun WebView.callback(json: String, js: String) = post { loadUrl("$js($json)") }

/**
 * Gson serializes any object, and a null response becomes the JSON text null.
 */
fun WebView.evaluateCallback(response: Any?, js: String) = callback(Gson().toJson(response), js)

fun WebView.loadJsCallback(response: Any?, js: String) = callback(Gson().toJson(response), js)

/**
 * These forms take JSON that is already built; the five public functions differ only in their
 * input type.
 */
fun WebView.callJs(json: JSONObject, js: String) = callback(json.toString(), js)

fun WebView.callJavascript(json: JSONObject, js: String) = callback(json.toString(), js)

fun WebView.sendJsonToWebView(json: JSONObject, js: String) = callback(json.toString(), js)
