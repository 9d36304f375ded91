/*
 * Pairs a SortType with its image id and display name.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.entity.SortType

data class SortData(
    val sortCode: SortType,
    val sortImage: Int,
    val sortName: String
)
