/*
 * Pairs an adidx with its adTitle as one immutable value.
 */
package com.belnerex.sdk.greenp.v3

data class CsEnableData(val adidx: String, val adTitle: String)
