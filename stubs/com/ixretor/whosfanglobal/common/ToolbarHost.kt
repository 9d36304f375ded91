// TEMPORARY placeholder for common.ToolbarHost (part "app shared layers"), not written yet: only what the web
// screens implement. Delete this file when the real ToolbarHost is in the build.
package com.ixretor.whosfanglobal.common

interface ToolbarHost {
    /** True when the screen used the back press itself. */
    fun handleBack(): Boolean
}
