/*
 * Reads the active network from the system ConnectivityManager to tell whether the device is
 * online at all, and whether it is online over cellular data. A null context or an absent service
 * counts as offline.
 */
package com.ixretor.whosfanglobal.common.util

import android.content.Context
import android.net.ConnectivityManager

/** Connectivity of the device. */
object NetworkUtils {
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        // The as? cast and early return turn a null context or a missing service into false
        // instead of an exception.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** The name the content and vote screens call. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)

    /** Connected through the mobile (cellular) network: the player's Wi-Fi-only rule reads it. */
    @JvmStatic
    fun isConnectedOnMobileNetwork(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true
    }
}
