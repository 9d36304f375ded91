/*
 * Reads the carrier name and connection type once, at construction; later network changes do not
 * show in an existing instance.
 */
package com.belnerex.sdk.cubex.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/** Carrier name and connection type of the device for the bid request. */
class NetworkInfoProvider(context: Context) {
    /** OpenRTB connectiontype values. */
    enum class ConnectionType(val value: Int) { UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE_UNKNOWN(3) }

    /**
     * An empty operator name, or no telephony service, becomes null.
     */
    val carrierInfo: String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName?.takeIf { it.isNotEmpty() }

    val connectionType: ConnectionType = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { cm ->
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        // Checked in order, so a network reporting both Ethernet and Wi-Fi counts as ETHERNET. Any
        // cellular link maps to MOBILE_UNKNOWN (3), and null capabilities or a missing service
        // give UNKNOWN (0).
        when {
            caps == null -> ConnectionType.UNKNOWN
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MOBILE_UNKNOWN
            else -> ConnectionType.UNKNOWN
        }
    } ?: ConnectionType.UNKNOWN
}
