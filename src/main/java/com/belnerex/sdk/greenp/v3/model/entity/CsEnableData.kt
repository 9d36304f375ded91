/*
 * Pairs an ad's adidx with its title as an immutable value.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class CsEnableData (
    val adidx: String,
    val adTitle: String
)
