package com.ixretor.whosfanglobal.common

/** A screen that tells its host how to show the toolbar: which tab it starts on and whether it is the sign-up flow. */
interface ToolbarHost {
    fun getStartId(): Long

    fun isDefaultTab(): Boolean

    val isSnsAuthFlow: Boolean
}
