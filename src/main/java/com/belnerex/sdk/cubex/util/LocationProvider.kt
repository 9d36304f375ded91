/*
 * Reads the device's last cached position and turns coordinates into an address. getLocation needs
 * the fine or coarse permission, then tries the GPS provider before the network provider and
 * reports which one answered. getAddress asks the platform Geocoder for one result. Both return
 * null instead of failing.
 */
package com.belnerex.sdk.cubex.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import com.belnerex.sdk.cubex.LocationType
import java.util.Locale

/** Last known position of the device, only where the host app holds a location permission. */
internal class LocationProvider(private val context: Context) {
    data class LocationData(val type: LocationType, val latitude: Double?, val longitude: Double?)

    fun getLocation(): LocationData? {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        for ((provider, type) in listOf(LocationManager.GPS_PROVIDER to LocationType.GPS, LocationManager.NETWORK_PROVIDER to LocationType.NETWORK)) {
            // A SecurityException, or no cached fix for this provider, moves on to the next
            // provider. The first provider with a fix wins, so GPS beats network.
            val location = try { manager.getLastKnownLocation(provider) } catch (e: SecurityException) { null } ?: continue
            return LocationData(type, location.latitude, location.longitude)
        }
        return null
    }

    /**
     * The suppression covers the synchronous getFromLocation overload, which blocks its thread
     * until the lookup ends.
     */
    @Suppress("DEPRECATION")
    fun getAddress(latitude: Double, longitude: Double): Address? =
        if (!Geocoder.isPresent()) null else try {
            // maxResults 1 gives at most one address; an empty list, a null list or any thrown
            // exception yields null.
            Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: Exception) { null }
}
