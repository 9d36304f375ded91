/*
 * Turns a zero-based position into one of five chart terms, or into that term's name.
 */
package com.ixretor.whosfanglobal.hanteochart.enums

enum class ChartTermEnum {
    REAL,
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY;

    companion object {
        /**
         * Positions other than 0..4, including negative ones, give REAL.
         */
        fun fromPosition(position: Int): ChartTermEnum {
            return when (position) {
                0 -> REAL
                1 -> DAILY
                2 -> WEEKLY
                3 -> MONTHLY
                4 -> YEARLY
                else -> REAL
            }
        }

        /**
         * Returns the constant name, for example "WEEKLY" for position 2.
         */
        fun termLabel(position: Int): String = fromPosition(position).name
    }
}
