/*
 * Wraps a single adidx string in an immutable data class.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class UAdData(
        val adidx: String
)
