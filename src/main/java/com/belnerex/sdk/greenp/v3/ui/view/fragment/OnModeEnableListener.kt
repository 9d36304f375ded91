/*
 * Single-method callback that reports whether a mode is turned on or off.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

fun interface OnModeEnableListener {
    fun onEnable(enable: Boolean)
}
