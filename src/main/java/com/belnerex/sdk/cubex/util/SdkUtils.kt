/*
 * Stateless helpers for request building. formatString folds over the map, so each replacement
 * works on the previous result; for example, "p=${AUCTION_PRICE}" with that key mapped to 1.5
 * gives "p=1.5", and an empty map returns the text unchanged. getPublicIP returns the first IPv4
 * address among up, non-loopback interfaces, or null.
 */
package com.belnerex.sdk.cubex.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.cx_print
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

internal object SdkUtils {
    /**
     * A new formatter on each read gives 14 digits, year through second, in the default time zone;
     * Locale.US keeps the digits ASCII.
     */
    val timeStamp: String
        get() = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())

    /**
     * The random UUID's 36 characters minus its four hyphens leave 32 hex digits.
     */
    fun createShortedUUID(): String = UUID.randomUUID().toString().replace("-", "")

    /** Replaces each macro key found in the text by its value. */
    fun formatString(text: String, macro: Map<String, Any>): String =
        macro.entries.fold(text) { acc, (key, value) -> acc.replace(key, value.toString()) }

    /** Opens the landing page in the device browser. */
    fun popUpBrowser(context: Context, uri: Uri) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            cx_print("no browser for $uri", LogLevel.ERROR)
        }
    }

    /** The device's own IPv4 address on its active interface, or null. */
    fun getPublicIP(): String? = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address }?.hostAddress
}
