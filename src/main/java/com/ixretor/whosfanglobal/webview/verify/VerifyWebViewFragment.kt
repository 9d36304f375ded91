/*
 * Shows a verification web page inside a web view fragment and answers the page's login checks.
 * The URL given to create travels through the arguments bundle into url during onCreate. While the
 * fragment exists it listens on the default EventBus for content events. Page script calls
 * checkLogin, and the result goes back to the page as one JSON object.
 */
package com.ixretor.whosfanglobal.webview.verify

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.ixretor.whosfanglobal.global.extenstions.callJavascript
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment
import event.ContentEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import webapp.WebAppInterface

class VerifyWebViewFragment : IxretorWebViewFragment() {

    companion object {
        fun create(url: String): VerifyWebViewFragment {
            return VerifyWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // EventBus throws when one subscriber registers twice, so this check lets a repeated
        // onCreate on the same instance pass; onDestroy undoes it.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }

        loadUrlFromArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadUrlFromArguments() {
        arguments?.also {
            // A missing "url" key gives the text "null", because toString is called on a nullable
            // String.
            url = it.getString("url").toString()
        }
    }

    // Reloads the current page and drops its navigation history
    @Subscribe
    override fun onEvent(e: ContentEvent) {
        with(binding.webView) {
            // Handlers run on the posting thread by default, so post moves the reload onto the web
            // view's thread.
            post {
                url?.let { loadUrl(it) }
                clearHistory()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.addJavascriptInterface(
            object : WebAppInterface {
                @JavascriptInterface
                fun checkLogin() {
                    // Logged in means accountDto exists and has a non-null userDetail.
                    val isLoggedIn = V4AccountManager.accountDto?.userDetail != null
                    sendLoginStatus(isLoggedIn)
                }
            },
            WebAppInterface.getName()
        )
    }

    private fun sendLoginStatus(isLoggedIn: Boolean) {
        // A missing user still yields an empty object, so the page gets
        // {"isLogin":false,"userInfo":{}} rather than a missing key.
        val userInfoJson = V4AccountManager.accountDto?.userDetail?.let {
            JSONObject(Gson().toJson(it))
        } ?: JSONObject()

        val o = JSONObject().apply {
            put("isLogin", isLoggedIn)
            put("userInfo", userInfoJson)
        }

        binding.webView.callJavascript(o, "javascript:isLogin")
    }
}
