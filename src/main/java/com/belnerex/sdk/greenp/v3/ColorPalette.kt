/*
 * Holds the SDK's shared colors as hex strings and as lazily parsed Android color ints. It also
 * offers a cached helper that swaps a white or black color for a replacement. The text and
 * background string getters read isDarkMode on every call, but each lazy Int is parsed only once,
 * on first read. So isDarkMode must be set before those colors are first used.
 */
package com.belnerex.sdk.greenp.v3

import android.graphics.Color

object ColorPalette {
    // Color strings and their parsed values; the text and background strings follow dark mode
    internal var gr4_accent_main_string = "#F26464"
    /**
     * Parsed on first read, so later changes to gr4_accent_main_string do not reach this value or
     * gr4_accent_alpha_20.
     */
    internal val gr4_accent_main by lazy{Color.parseColor(gr4_accent_main_string)}

    internal val gr4_text_main_string :String
        get() = if(isDarkMode) "#FcFcFc" else "#0A0A0A"

    internal val gr4_text_sub_string :String
        get() = if(isDarkMode) "#a0a0a0" else "#707070"

    internal val gr4_text_main by lazy{Color.parseColor(gr4_text_main_string)}
    internal val gr4_text_sub by lazy{Color.parseColor(gr4_text_sub_string)}

    internal val gr4_default_box_string  :String
        get() = "#F5F5F5"

    internal val gr4_default_box by lazy{Color.parseColor(gr4_default_box_string)}

    internal val gr4_background_string get() = if(isDarkMode) "#000000" else "#ffffff"

    internal val gr4_background by lazy{Color.parseColor(gr4_background_string)}

    /**
     * The alpha is (255*0.5).toInt(), which truncates 127.5 to 127.
     */
    internal val gr4_accent_alpha_20 by lazy{ColorHelper.getAlphaFilter(gr4_accent_main, (255*0.5).toInt())}
    internal val gr4_black_blur by lazy{Color.parseColor("#80000000")}
    private val adjustedColorCache = mutableMapOf<String, Int>()

    /**
     * Gives the replacement when the target is white or black, else the target; for example
     * ("#FFFFFF", "#F26464") yields parsed #F26464. Results are cached under both strings joined
     * by "|", and a string that parseColor rejects throws before anything is cached.
     */
    fun adjustColorByWhiteOrBlack(targetColorString: String, replaceColorString: String) : Int {
        val key = targetColorString + "|" + replaceColorString
        if(adjustedColorCache[key] == null){
            if(isWhiteORBlack(targetColorString)){
                adjustedColorCache[key] = Color.parseColor(replaceColorString)
            }else{
                adjustedColorCache[key] = Color.parseColor(targetColorString)
            }
        }
        return adjustedColorCache[key]!!
    }

    internal fun isWhiteORBlack(colorString: String) : Boolean {
        // Checks only the first six characters after any leading hash, uppercased.
        val lowerOrder = colorString.removePrefix("#").take(6).uppercase()
        // "#ffffff80" becomes FFFFFF and counts as white, while the words white and black match
        // only when written exactly in lowercase.
        return lowerOrder == "FFFFFF" || lowerOrder == "000000" || colorString == "white"|| colorString == "black"
    }

    internal var isDarkMode : Boolean = false
}
