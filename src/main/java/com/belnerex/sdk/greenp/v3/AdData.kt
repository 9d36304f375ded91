/*
 * Holds one ad's fields and formats its price and point as display strings on each read. The price
 * gets thousands grouping and a 원 suffix. The point shows a decimal only when it has a fraction,
 * and gets pointType appended when present.
 */
package com.belnerex.sdk.greenp.v3

import androidx.annotation.Keep
import java.text.DecimalFormat

@Keep
data class AdData (

        var adidx: String,
        var cate: String,
        var subCate: Int,
        var type: String,
        var subType: String,
        var feedImageUrl: String,
        var listImageUrl: String,
        var feedImageGifUrl: String?,
        var listImageGifUrl: String?,
        var title: String,
        var subTitle: String,
        var progress: String,
        private val price: Int,
        private val point: Float,
        private val pointType: String?,
        var actionText: String,
        var packageName: String,
        var turnType: String,
        var turnMultiTotalCount: Int,
        var turnMultiCurrentCount: Int,


) : SerializableBase() {

    /**
     * A new formatter is built on every read, so 12000 gives "12,000원".
     */
    val priceForm: String
        get() = DecimalFormat("#,###,###원").format(price)

    // One decimal place is shown only when the point has a fractional part.
    val pointForm: String
        get() = if (point > point.toInt().toFloat()) {
            // A point of 1.5 gives "1.5", followed by pointType or nothing if it is null.
            DecimalFormat("#,###,###.#").format(point) + (pointType ?: "")
        } else {
            DecimalFormat("#,###,###").format(point) + (pointType ?: "")
        }

    /**
     * The raw float is exposed because point itself is private.
     */
    val pointRaw: Float
        get() = point
}
