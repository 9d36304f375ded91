package com.belnerex.sdk.greenp.v3

/**
 * Pairs a sort type with its icon resource and label.
 */
data class SortData(
    val sortCode: SortType,
    val sortImage: Int,
    val sortName: String
)
