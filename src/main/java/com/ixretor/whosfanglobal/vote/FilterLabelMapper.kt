/*
 * Turns a filter button's view id into a request value through a fixed table; any id not in the
 * table gives null.
 */
package com.ixretor.whosfanglobal.vote

import com.ixretor.whosfanglobal.R

/**
 * Maps a filter button to the value the event list request takes: the status path, the event type
 * or the ticket product number.
 */
class FilterLabelMapper {
    /**
     * Status values are lowercase, event types are uppercase and products are digit strings. Note
     * that ended maps to "end".
     */
    fun toLabel(id: Int): String? = when (id) {
        R.id.ongoing -> "ongoing"
        R.id.ended -> "end"
        R.id.prearranged -> "prearranged"
        R.id.vote -> "VOTE"
        R.id.entry -> "ENTRY"
        R.id.mission -> "MISSION"
        R.id.funding -> "FUNDING"
        R.id.product_1 -> "1"
        R.id.product_2 -> "2"
        else -> null
    }
}
