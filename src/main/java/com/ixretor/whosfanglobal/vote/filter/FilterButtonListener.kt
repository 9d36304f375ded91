/*
 * Callback through which the filter sheet asks its host to unselect the button with the given id.
 */
package com.ixretor.whosfanglobal.vote.filter

/**
 * The filter sheet puts a filter button back to its unselected look.
 */
interface FilterButtonListener {
    fun resetButton(id: Int)
}
