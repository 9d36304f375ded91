/*
 * Holds one sub-category's order value together with its mutable list of integer codes.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class SubCateData(
    var order: Int,
    var codeList: MutableList<Int>
)
