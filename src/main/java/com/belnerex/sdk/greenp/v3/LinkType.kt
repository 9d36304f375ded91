/*
 * Names the numeric link-type codes 0 to 3 used by ad data.
 */
package com.belnerex.sdk.greenp.v3

enum class LinkType(val code:Int) {
    DEFAULT(0),
    OUT_LINK(1),
    IN_LINK(2),
    JOIN_CHECK_OUT_LINK(3);

    companion object {
        fun fromCode(code: Int): LinkType{
            // Unknown codes, such as 7, fall back to DEFAULT instead of failing.
            return entries.firstOrNull { it.code == code }?:DEFAULT
        }
    }
}
