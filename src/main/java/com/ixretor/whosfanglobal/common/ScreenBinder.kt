/*
 * Two roles a tab screen can take: setting up the shared toolbar itself, and taking new arguments
 * while it is still shown.
 */
package com.ixretor.whosfanglobal.common

import com.ixretor.whosfanglobal.common.widget.WFToolbar

/** A screen shown in the main tabs that sets up the shared toolbar for itself. */
interface ScreenBinder {
    fun bindToolbar(toolbar: WFToolbar?)
}

/** A tab screen that takes new arguments while it stays shown. */
interface ArgumentsUpdatable {
    fun updateArguments(args: android.os.Bundle)
}
