/*
 * Derives display colors from packed ARGB ints so background images stay readable. Each helper
 * unpacks channels with shifts and masks or Color accessors, then repacks them with Color.argb or
 * Color.rgb. The helpers keep no state and do not depend on each other.
 */
package com.belnerex.sdk.greenp.v3.ui

import android.graphics.Color

/**
 * 백그라운드 이미지에 대한 가시성을 높이기 위해 filter 처리 기능을 수행하는 manger class 입니다.
 */
class ColorManager {
    companion object{
        /**
         * The input's own alpha is dropped and replaced by the given one, which should be 0 to
         * 255. For example, 0xFF336699 with alpha 128 gives 0x80336699.
         */
        fun getAlphaFilter(colorCode : Int, alpha : Int) : Int{
            val red = colorCode shr 16 and 0xFF
            val green = colorCode shr 8 and 0xFF
            val blue = colorCode and 0xFF

            return Color.argb(alpha, red, green, blue)
        }

        fun getColorReversal(colorCode : Int) : Int {
            return Color.rgb(255 - Color.red(colorCode), 255 - Color.green(colorCode), 255 - Color.blue(colorCode))
        }

        fun getDarkColor(colorCode: Int, darkLevel : Float) : Int{
            return Color.rgb(((colorCode shr 16 and 0xFF) * darkLevel).toInt() , ((colorCode shr 8 and 0xFF) * darkLevel).toInt(), ((colorCode and 0xFF) * darkLevel).toInt())
        }

        /**
         * All four channels are averaged with integer division. For example, 0xFF000000 and
         * 0x00FFFFFF give 0x7F7F7F7F.
         */
        fun getMixColor(first : Int, second : Int) : Int{
            val a = ((first shr 24 and 0xFF) + (second shr 24 and 0XFF)) / 2
            val r = ((first shr 16 and 0xFF) + (second shr 16 and 0XFF)) / 2
            val g = ((first shr 8 and 0xFF) + (second shr 8 and 0XFF)) / 2
            val b = ((first and 0xFF) + (second and 0XFF)) / 2

            return Color.argb(a ,r, g, b)
        }
    }
}
