/*
 * The map is null until the first setting reply; each set replaces the whole map.
 */
package com.belnerex.sdk.adsu

/** Zone name to ad unit, as the setting server last sent it. */
object UAdRegistry {
    var uAdMap: Map<String, UAdEntry>? = null
        private set

    fun setUAdMap(map: Map<String, UAdEntry>) {
        uAdMap = map
    }
}
