/*
 * Sends the user to this app's details page in the system settings, using a package URI. The
 * activity gets the result through onActivityResult under the given request code.
 */
package com.ixretor.whosfanglobal.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens this app's page of the system settings; the answer comes back to the activity under requestCode. */
object AppSettingsUtils {
    @JvmStatic
    fun openAppSettings(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, requestCode)
    }
}
