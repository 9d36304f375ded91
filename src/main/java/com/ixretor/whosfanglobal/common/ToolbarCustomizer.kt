package com.ixretor.whosfanglobal.common

import com.ixretor.whosfanglobal.common.widget.WFToolbar

/** A page that sets up its host's toolbar (buttons, title) itself. */
interface ToolbarCustomizer {
    fun setupToolbar(toolbar: WFToolbar?)
}
