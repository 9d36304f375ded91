// TEMPORARY placeholder for common.ToolbarCustomizer (part "app shared layers"), not written yet: only what the
// vote page implements. Delete this file when the real ToolbarCustomizer is in the build.
package com.ixretor.whosfanglobal.common

import com.ixretor.whosfanglobal.common.widget.WFToolbar

interface ToolbarCustomizer {
    fun bindToolbar(toolbar: WFToolbar?)
}
