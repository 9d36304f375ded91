/*
 * Bundle of module settings in which only the two flags and controlledMediation must be non-null.
 */
package com.belnerex.sdk.cubid

data class ModuleConfigEntry(
    val isDebug: Boolean,
    val isUmp: Boolean,
    val storeUrl: String?,
    val tracerList: List<String>?,
    val moduleInitData: ModuleInitData?,
    val controlledMediation: Set<AdNetwork>
)
