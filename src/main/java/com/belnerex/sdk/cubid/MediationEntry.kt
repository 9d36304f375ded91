/*
 * One mediation slot: position, optional network, ad type, unit code and weight.
 */
package com.belnerex.sdk.cubid

data class MediationEntry(
    val order: Int,
    val name: AdNetwork?,
    val type: AdType,
    val code: String,
    val weight: Int
)
