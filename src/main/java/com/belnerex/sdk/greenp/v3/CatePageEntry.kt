/*
 * Holds one category page's paging state and its ad list.
 */
package com.belnerex.sdk.greenp.v3

data class CatePageEntry(var lastPage: Int, var endPage: Int, var isBaseData: Boolean, var adList: List<AdData>, var directRefresh: Boolean = false)
