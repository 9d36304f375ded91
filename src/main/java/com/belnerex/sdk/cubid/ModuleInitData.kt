/*
 * Holds one optional string for each ad module, each null unless given.
 */
package com.belnerex.sdk.cubid

data class ModuleInitData(
        val admob: String? = null,

        val cubeX: String? = null,

        val pangle: String? = null,

        val unityAds: String? = null,

        val greenp: String? = null,
)
