/*
 * Callback with three overloads of onConfirm, each with an empty default body, so an implementer
 * overrides only the ones it needs.
 */
package com.belnerex.sdk.greenp.v3

interface ConfirmListener {
    fun onConfirm() {}
    fun onConfirm(flag: Boolean) {}
    fun onConfirm(age: String, gender: String) {}
}
