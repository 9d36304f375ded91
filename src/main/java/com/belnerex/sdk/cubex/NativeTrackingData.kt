/*
 * Holds imp and click string lists; toString prints each on its own line.
 */
package com.belnerex.sdk.cubex

data class NativeTrackingData(
    var imp: List<String>? = null,
    var click: List<String>? = null
) {
    override fun toString(): String {
        return "NativeTrackingData(\nimp=$imp,\nclick=$click\n)"
    }
}
