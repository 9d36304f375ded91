/*
 * Internal callbacks that report the selected category keys and sub-category ids.
 */
package com.belnerex.sdk.greenp.v3.ui.view.listener

internal interface MenuStatusListener {
    fun onCateChanged(cates: Set<String>)
    fun onSubCateChanged(cates: Set<String>, subCate: Set<Int>)
}
