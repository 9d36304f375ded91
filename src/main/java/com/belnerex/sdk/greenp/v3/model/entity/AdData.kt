/*
 * Holds one ad campaign's fields as a Serializable data class and formats its point and price for
 * display.
 */
package com.belnerex.sdk.greenp.v3.model.entity

import java.io.Serializable
import java.text.DecimalFormat

data class AdData (
    var adidx: String,
    var cate: String,
    var subCate: Int,
    var type: String,
    var subType: String,
    var feedImageUrl: String,
    var listImageUrl: String,
    var title: String,
    var subTitle: String,
    var progress: String,
    private var price: Int,
    private var point: Float,
    private var pointType: String,
    var actionText: String,
    var packageName: String,
    var turnType: String,
    var turnMultiTotalCount: Int,
    var turnMultiCurrentCount: Int
): Serializable {
    /**
     * Shows one decimal only when point has a fraction. For example, 1500.0 with pointType P gives
     * 1,500P, while 2.5 gives 2.5P.
     */
    val pointForm: String get() = if (point > point.toInt()) {
        DecimalFormat("#,###,###.#$pointType").format(point)
    } else {
        DecimalFormat("#,###,###$pointType").format(point)
    }
    /**
     * Exposes the private point field unformatted.
     */
    val pointRaw: Float get() = point
    /**
     * Adds grouping and a 원 suffix, so 12000 becomes 12,000원.
     */
    val priceForm: String get() = DecimalFormat("#,###,###원").format(price)
}
