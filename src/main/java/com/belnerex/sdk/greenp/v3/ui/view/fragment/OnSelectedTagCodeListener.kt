/*
 * Single-method callback that receives the selected tag codes as a mutable set of Ints, so a code
 * appears at most once.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

fun interface OnSelectedTagCodeListener {
    fun onSelect(tagCodeSet: MutableSet<Int>)
}
