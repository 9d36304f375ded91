/*
 * navigate picks one abstract hook from the link's path, scheme and host, checked in a fixed
 * order, and passes it the id or query values it needs. Subclasses decide what each hook opens. A
 * link whose host matches no route does nothing, and so does one whose required id or parameter is
 * absent or, where a number is needed, not a number.
 */
package com.ixretor.whosfanglobal.deeplink.navigator.common

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's deep-link navigators. navigate() reads the link, whosfanglobal://<route>/<id>?<query>, and calls
 * the hook of its route; the subclass opens the screen. A .../reward path claims a reward, an .../offerwall path
 * opens the offerwall, an http(s) link opens outside the app.
 */
abstract class DeepLinkNavigator(val uri: Uri, val activity: FragmentActivity) {

    fun navigate() {
        val id = uri.pathSegments.firstOrNull()
        when {
            // Checked before the scheme and the host, so a reward or offerwall path takes priority
            // over any route, even on an http link.
            uri.pathSegments.lastOrNull() == "reward" -> handleReward(uri)
            "offerwall" in uri.pathSegments -> openOfferwall(uri)
            // An http or https link goes to openSystemLink without its host being compared with
            // the route names.
            uri.scheme == "http" || uri.scheme == "https" -> openSystemLink(uri)
            else -> when (uri.host) {
                "chart" -> openChart(id ?: "")
                "detail" -> id?.toIntOrNull()?.let { openDetail(it) }
                "event" -> id?.toIntOrNull()?.let { openEventDetail(it, uri) }
                "keyboardvote" -> openKeyboardVote()
                "login" -> openLogin()
                "main" -> openMain()
                "open" -> uri.getQueryParameter("url")?.let { handleWebUrl(it, uri.getQueryParameter("showHeader")) }
                "qrsync" -> uri.getQueryParameter("sessionId")?.let { openQrSync(it, true) }
                "hats" -> openHats()
                "store" -> openStore()
                "certificate" -> uri.getQueryParameter("token")?.let { openCertificate(it) }
                "vote" -> id?.let { openVote(it, uri) }
            }
        }
    }

    abstract fun handleReward(uri: Uri)
    abstract fun openChart(path: String)
    abstract fun openDetail(contentId: Int)
    abstract fun openEventDetail(id: Int, uri: Uri)
    abstract fun openSystemLink(uri: Uri)
    abstract fun openKeyboardVote()
    abstract fun openLogin()
    abstract fun openMain()

    /** Returns whether the link was handled here. */
    abstract fun handleWebUrl(url: String, showHeaderParam: String?): Boolean
    abstract fun openOfferwall(uri: Uri)
    abstract fun openQrSync(sessionId: String, isFromLink: Boolean)
    abstract fun openHats()
    abstract fun openStore()
    abstract fun openCertificate(token: String)
    abstract fun openVote(id: String, uri: Uri)
}
