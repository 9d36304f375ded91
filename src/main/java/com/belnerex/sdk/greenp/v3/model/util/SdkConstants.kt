/*
 * Holds fixed SDK identifiers: a version string and a one-letter OS type code.
 */
package com.belnerex.sdk.greenp.v3.model.util

class SdkConstants {
    companion object {
        const val SDK_VERSION = "3.5.2"
        const val OS_Type = "A"
    }
}
