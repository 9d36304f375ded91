/*
 * Reads the device's Google advertising id and limit-ad-tracking flag in one suspending call. It
 * never throws: any exception is logged, with a stack trace in tracer mode, and resumes with a
 * fixed default id and status false.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * AdvertisingIdProvider
 * Provide an Advertising Id
 * */
internal class AdvertisingIdProvider(private val context: Context) {
    data class GAIDInfo(
        val status: Boolean,
        val adid : String
    )

    internal suspend fun fetchData(): GAIDInfo{
        return suspendCoroutine { continuation ->
            try{
                val adinfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adid = adinfo.id
                val status = adinfo.isLimitAdTrackingEnabled
                cx_print("adid check : ${adid}")
                // A null id from the client is replaced by the same default id that the failure
                // path uses.
                continuation.resume(GAIDInfo(status, adid ?: "00000000-0000-0000-0000-000000000000"))
            }catch (e: Exception){
                cx_print("test log : ${e.message}")
                if(CubeXSettings.tracerMode){
                    e.printStackTrace()
                }
                // Fall back to an all-zero id when the advertising id is unavailable
                continuation.resume(GAIDInfo(false, "00000000-0000-0000-0000-000000000000"))
            }
        }
    }
}
