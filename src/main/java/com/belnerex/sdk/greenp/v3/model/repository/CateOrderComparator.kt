/*
 * Sorts sub-category entries by descending order, so orders 1 and 3 sort as 3 then 1; null entries
 * throw.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.SubCategoryData

internal class CateOrderComparator : Comparator<Map.Entry<String, SubCategoryData>> {
    override fun compare(
        a: Map.Entry<String, SubCategoryData>?,
        b: Map.Entry<String, SubCategoryData>?
    ): Int {
        return compareValues(b?.value!!.order, a?.value!!.order)
    }
}
