/*
 * view is the tapped view: the row itself or a child it forwards clicks from.
 */
package com.ixretor.whosfanglobal.common

import android.view.View

/** Tap on a list item; position counts data items only (a header is not counted). */
interface OnItemClickListener {
    fun onItemClick(position: Int, view: View)
}
