/*
 * Pairs an order with a mutable list of integer codes and is Java-serializable.
 */
package com.belnerex.sdk.greenp.v3

import java.io.Serializable

data class SubCategoryData(var order: Int, var codeList: MutableList<Int>): Serializable {
    override fun toString(): String {
        return "SubCateData(order=$order, codeList=$codeList)"
    }
}
