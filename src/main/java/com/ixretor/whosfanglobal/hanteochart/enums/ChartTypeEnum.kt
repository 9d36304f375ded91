/*
 * Lists the chart types and turns a zero-based position into one of them.
 */
package com.ixretor.whosfanglobal.hanteochart.enums

enum class ChartTypeEnum {
    GLOBAL,
    ALBUM,
    SOUND,
    MUSIC,
    STAR,
    CROWN;

    companion object {
        /**
         * CROWN is never returned, since position 5 and every other position outside 0..4 falls
         * back to GLOBAL.
         */
        fun fromPosition(position: Int): ChartTypeEnum {
            return when (position) {
                0 -> GLOBAL
                1 -> ALBUM
                2 -> SOUND
                3 -> MUSIC
                4 -> STAR
                else -> GLOBAL
            }
        }

        /**
         * Behaves exactly like fromPosition.
         */
        fun fromIndex(index: Int): ChartTypeEnum = fromPosition(index)
    }
}
