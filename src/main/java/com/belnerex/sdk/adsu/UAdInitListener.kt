/*
 * UAdSetup reports completion, or a failure message, here.
 */
package com.belnerex.sdk.adsu

interface UAdInitListener {
    fun complete()
    fun failed(message: String)
}
