/*
 * Maps each chart type name to five string resource IDs and picks one by type name and position.
 * Each array lists its entries in the order real, daily, weekly, monthly, yearly, the same order
 * as the ChartTermEnum constants, so a position used with ChartTermEnum.fromPosition selects the
 * matching explanation here.
 */
package com.ixretor.whosfanglobal.hanteochart.enums

import com.ixretor.whosfanglobal.R

enum class ChartExplainResourceEnum(val list: Array<Int>) {
    GLOBAL(arrayOf (
            R.string.rank_explain_global_real,
            R.string.rank_explain_global_daily,
            R.string.rank_explain_global_weekly,
            R.string.rank_explain_global_monthly,
            R.string.rank_explain_global_yearly
    )),
    ALBUM(arrayOf (
            R.string.rank_explain_album_real,
            R.string.rank_explain_album_daily,
            R.string.rank_explain_album_weekly,
            R.string.rank_explain_album_monthly,
            R.string.rank_explain_album_yearly
    )),
    SOUND(arrayOf (
            R.string.rank_explain_sound_real,
            R.string.rank_explain_sound_daily,
            R.string.rank_explain_sound_weekly,
            R.string.rank_explain_sound_monthly,
            R.string.rank_explain_sound_yearly
    )),
    MUSIC(arrayOf (
            R.string.rank_explain_music_real,
            R.string.rank_explain_music_daily,
            R.string.rank_explain_music_weekly,
            R.string.rank_explain_music_monthly,
            R.string.rank_explain_music_yearly
    )),
    STAR(arrayOf (
            R.string.rank_explain_star_real,
            R.string.rank_explain_star_daily,
            R.string.rank_explain_star_weekly,
            R.string.rank_explain_star_monthly,
            R.string.rank_explain_star_yearly
    ));

    companion object {
        /**
         * Compares chartType exactly, case included, against the constant names, so "album" or
         * "CROWN" falls to the GLOBAL branch. Position is not clamped: values outside 0..4 throw
         * ArrayIndexOutOfBoundsException. Example: ("ALBUM", 2) returns
         * R.string.rank_explain_album_weekly.
         */
        fun getExplainResource(chartType : String, position: Int): Int {
            return when (chartType) {
                GLOBAL.name -> {
                    GLOBAL.list[position]
                }

                ALBUM.name -> {
                    ALBUM.list[position]
                }

                SOUND.name -> {
                    SOUND.list[position]
                }

                MUSIC.name -> {
                    MUSIC.list[position]
                }

                STAR.name -> {
                    STAR.list[position]
                }

                else -> {
                    // Unknown type names still index with the same position, so an out-of-range
                    // position fails here too.
                    GLOBAL.list[position]
                }
            }
        }
    }
}
