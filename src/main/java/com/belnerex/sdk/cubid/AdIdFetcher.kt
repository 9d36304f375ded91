/*
 * Gets the device advertising ID and its limit-ad-tracking flag as a CubidGAIDInfo from a suspend
 * call. The lookup runs inside suspendCoroutine and resumes exactly once: with the real values, or
 * with a placeholder ID and status false when the lookup throws an Exception, so such failures
 * never reach the caller.
 */
package com.belnerex.sdk.cubid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdIdFetcher(private val context: Context) {

    internal suspend fun fetchData(): CubidGAIDInfo =
        suspendCoroutine { continuation ->
            try {
                val adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adid = adInfo.id
                val status = adInfo.isLimitAdTrackingEnabled
                // status carries isLimitAdTrackingEnabled, and a null id is replaced by the same
                // placeholder string the failure branch uses.
                continuation.resume(
                    CubidGAIDInfo(
                        status = status,
                        adid = adid ?: "00000000-0000-0000-0000-000000000000"
                    )
                )
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                // Falls back to an all-zero ID when the advertising ID is unavailable
                continuation.resume(
                    CubidGAIDInfo(
                        status = false,
                        adid = "00000000-0000-0000-0000-000000000000"
                    )
                )
            }
        }

    data class CubidGAIDInfo(
        val status: Boolean,
        val adid: String
    )
}
