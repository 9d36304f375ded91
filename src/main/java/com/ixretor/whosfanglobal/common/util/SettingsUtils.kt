/*
 * Extension shortcuts. Both settings functions pass the activity and request code on to
 * AppSettingsUtils.openAppSettings. getDeviceInfo gives the manufacturer and model on its first
 * line and the Android release on its second, and it always returns a string despite its nullable
 * type.
 */
package com.ixretor.whosfanglobal.common.util

import android.app.Activity
import android.os.Build

/** Opens this app's page in the system settings (permissions), for a result with the given request code. */
fun MarketUtils.openAppSettings(activity: Activity, requestCode: Int) = activity.showMarketForSetting(requestCode)

fun Activity.showMarketForSetting(requestCode: Int) = AppSettingsUtils.openAppSettings(this, requestCode)

/** The device and OS, for reports to the server and the customer center. */
fun NetworkUtils.getDeviceInfo(): String? = "${Build.MANUFACTURER} ${Build.MODEL}\nAndroid ${Build.VERSION.RELEASE}"

