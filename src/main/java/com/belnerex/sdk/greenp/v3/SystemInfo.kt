/*
 * Pairs two device flags with the operating system type.
 */
package com.belnerex.sdk.greenp.v3

data class SystemInfo (
        var isAdid: Boolean,
        var isAlias: Boolean,
        val osType: OsType
)
