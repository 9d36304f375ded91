/*
 * Stateless colour arithmetic on packed ARGB ints, kept in a companion object so callers use
 * ColorHelper.fn(...) without an instance. Each function splits colours into channels, transforms
 * them and repacks the result.
 */
package com.belnerex.sdk.greenp.v3

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

internal class ColorHelper {
    companion object {
        /**
         * 컬러 반전
         */
        fun getColorReversal(color: Int): Int {
            // Each RGB channel is inverted and alpha is reset to opaque, e.g. 0x80336699 becomes
            // 0xFFCC9966.
            return Color.rgb(
                255 - Color.red(color),
                255 - Color.green(color),
                255 - Color.blue(color)
            )
        }

        /**
         * alpha 값을 적용하는 필터 ex)getAlphaFilter(0xFF0000,127) : 반투명 빨간색
         */
        fun getAlphaFilter(color: Int, alpha: Int): Int = Color.argb(
            alpha,
            color shr 16 and 0XFF,
            color shr 8 and 0XFF,
            color and 0XFF
        )

        /**
         * 주어진 색값의 0~255 값에 어둡게 필터값(0f~1f) 을 적용
         */
        fun getDarkColor(color: Int, filter: Float): Int =
            Color.rgb(
                ((color shr 16 and 0XFF) * filter).toInt(),
                ((color shr 8 and 0XFF) * filter).toInt(),
                ((color and 0XFF) * filter).toInt()
            )

        /**
         * a8r8g8b8 색상의 값을 모두 섞은 평균 색값
         */
        fun getMixColor(color: Int, color2: Int): Int =
            Color.argb(
                (((color shr 24) and 0XFF) + ((color2 shr 24) and 0XFF)) / 2,
                (((color shr 16) and 0XFF) + ((color2 shr 16) and 0XFF)) / 2,
                (((color shr 8) and 0XFF) + ((color2 shr 8) and 0XFF)) / 2,
                ((color and 0XFF) + (color2 and 0XFF)) / 2
            )

        /**
         * 두 색상 중 더 어두운 쪽의 밝기로 비율(1 - 밝기)을 정해 두 색을 섞는다
         */
        fun getMixColorDarkRatio(color: Int, color2: Int): Int {
            // The darker luminance sets the weight, so a pair containing black gets ratio 1 and
            // returns color2 outright, while two near-white colours stay close to color.
            val darkRatio =
                (1.0 - ColorUtils.calculateLuminance(color).coerceAtMost(ColorUtils.calculateLuminance(color2))).toFloat()
            return ColorUtils.blendARGB(color, color2, darkRatio)
        }

        fun isDarkColor(@ColorInt color: Int): Boolean {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // HSV value is the brightest channel over 255, so a colour counts as dark only when
            // every channel is 127 or lower.
            return hsv[2] < 0.5f
        }
    }
}
