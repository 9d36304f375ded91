/*
 * Questions a host asks its current screen before it draws the toolbar and handles back. Each
 * default gives the answer for an ordinary screen, so a screen overrides only what differs.
 */
package com.ixretor.whosfanglobal.common

/**
 * A screen that tells its host how to show the toolbar: which tab it starts on and whether it is the sign-up flow;
 * and whether it used the back press itself. Each screen overrides what it answers.
 */
interface ToolbarHost {
    fun getStartId(): Long = 0

    fun isDefaultTab(): Boolean = true

    val isSnsAuthFlow: Boolean get() = false

    /** True when the screen used the back press itself. */
    fun handleBack(): Boolean = false
}
