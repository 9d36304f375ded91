/*
 * Lists three sort orders, each built with an Int code from 1 to 3.
 */
package com.belnerex.sdk.greenp.v3.model.entity

/**
 * typecode has no val, so it is not kept as a readable property.
 */
enum class SortType(typecode: Int) {
    SORT_HIGH(1), SORT_LOW(2), SORT_RECOMM(3)
}
