package com.ixretor.whosfanglobal.common.util

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.net.Uri
import android.provider.Settings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Opens this app's page in the system settings (permissions), for a result with the given request code. */
fun MarketUtils.openAppSettings(activity: Activity, requestCode: Int) = activity.showMarketForSetting(requestCode)

fun Activity.showMarketForSetting(requestCode: Int) {
    startActivityForResult(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)), requestCode)
}

/** The device and OS, for reports to the server and the customer center. */
fun NetworkUtils.getDeviceInfo(): String? = "${Build.MANUFACTURER} ${Build.MODEL}\nAndroid ${Build.VERSION.RELEASE}"

fun DateFormatUtils.format(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
