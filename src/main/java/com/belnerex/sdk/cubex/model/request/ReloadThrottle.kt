/*
 * One shared map from slot id to the last accepted load time, guarded by the object's lock.
 */
package com.belnerex.sdk.cubex.model.request

import android.os.SystemClock

/** Blocks a new request for the same slot within 3 seconds of the last one. */
internal object ReloadThrottle {
    private const val BLOCK_MS = 3000L
    private val lastLoads = HashMap<String, Long>()

    @Synchronized
    fun canReload(uniqueId: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastLoads[uniqueId]
        // Blocked calls keep the old time. Loads at 1000 ms and 4000 ms pass, but 3500 ms is
        // blocked because 2500 < 3000.
        if (last != null && now - last in 0 until BLOCK_MS) return false
        lastLoads[uniqueId] = now
        return true
    }
}
