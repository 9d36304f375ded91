package com.belnerex.sdk.adsu

import android.content.Context

/** What UAdConfigBuilder collects for UAdConfig. */
data class AdSetting(
    val context: Context?,
    val appUniqueKey: String?,
    val isChild: Boolean,
    val userId: String?,
    val isDebug: Boolean,
    val dependencyManager: AdDependencies? = null
)
