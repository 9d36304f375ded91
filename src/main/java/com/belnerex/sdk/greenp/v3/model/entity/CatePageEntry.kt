/*
 * Holds one category's paging counters and its mutable ad list, and directRefresh defaults to
 * false.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class CatePageEntry (
    var lastPage: Int,
    var endPage: Int,
    var isBaseData : Boolean,
    var adList: MutableList<AdData>,
    var directRefresh : Boolean = false
)
