/*
 * @JvmField lets Java read the location permission array as a static field.
 */
package constants

import android.Manifest

/** Permissions the album scan needs besides the camera. */
object ScanConstants {
    @JvmField
    val PERMISSIONS_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
