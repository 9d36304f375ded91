// TEMPORARY placeholder for common.util.NetworkUtils (part "app shared layers"), not written yet: whether a network
// is connected. Delete this file when the real NetworkUtils is in the build.
package com.ixretor.whosfanglobal.common.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
