/*
 * Bundles a SortType with an Int image value and a name.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class SortData(
    val sortCode: SortType,
    val sortImage: Int,
    val sortName: String
)
