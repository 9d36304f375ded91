/*
 * Three terms, each carrying a year string, chosen by a zero-based position.
 */
package com.ixretor.whosfanglobal.hanteochart.enums

enum class CrownTermEnum (val year: String) {
    TTNT("2019"),
    TTET("2018"),
    TTST("2017");

    companion object {
        /**
         * Positions other than 0..2 fall back to TTNT.
         */
        fun fromPosition(position: Int): CrownTermEnum {
            return when (position) {
                0 -> TTNT
                1 -> TTET
                2 -> TTST
                else -> TTNT
            }
        }
    }
}
