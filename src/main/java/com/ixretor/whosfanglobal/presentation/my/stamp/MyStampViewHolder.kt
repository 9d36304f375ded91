/*
 * Copies the three text views out of the binding once, so binding code reaches them as holder
 * fields without keeping the binding.
 */
package com.ixretor.whosfanglobal.presentation.my.stamp

import com.ixretor.whosfanglobal.common.ItemViewHolder
import com.ixretor.whosfanglobal.databinding.ItemMyStampBinding

/** A row of the stamp list: what earned the stamp, its date and its count. */
class MyStampViewHolder(binding: ItemMyStampBinding) : ItemViewHolder(binding.root) {
    val txtTitle = binding.txtTitle
    val txtDate = binding.txtDate
    val txtCount = binding.txtCount
}
