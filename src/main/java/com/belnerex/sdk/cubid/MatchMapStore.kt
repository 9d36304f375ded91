/*
 * A single shared map that is safe for concurrent access; as a ConcurrentHashMap it rejects null
 * keys and values.
 */
package com.belnerex.sdk.cubid

import java.util.concurrent.ConcurrentHashMap

/** Mediation list per placement (mdid), in priority order, as the mediation server last sent it. */
object MatchMapStore {
    val matchMap: MutableMap<String, List<MediationEntry>> = ConcurrentHashMap()
}
