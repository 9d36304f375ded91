/*
 * Extension on the application companion. It asks Play services for the advertising id info using
 * the stored context, and a null context or any thrown exception gives null.
 */
package com.ixretor.whosfanglobal.global

import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The device's advertising id for the join request; null where Play services cannot give one (no Play services,
 * or asked on the main thread).
 */
fun WFApplication.Companion.getAdvertisingIdInfo(): AdvertisingIdClient.Info? = try {
    context?.let { AdvertisingIdClient.getAdvertisingIdInfo(it) }
} catch (e: Exception) {
    null
}
