/*
 * Builds the error texts the SDK logs. For example, message("Load") gives "Load Error".
 */
package com.belnerex.sdk.greenp.v3

/** Log texts of the SDK's screens. */
object Text {
    object ErrorDetails {
        fun message(action: String) = "$action Error"
    }
}
