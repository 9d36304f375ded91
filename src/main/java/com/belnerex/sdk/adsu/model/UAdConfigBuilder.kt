/*
 * Chained setters, each returning this builder, collect a user id and the debug and child flags.
 * build wraps them with the context and key in an AdSetting inside a UAdConfig. Unset fields stay
 * null or false, and a later setter call overwrites an earlier one.
 */
package com.belnerex.sdk.adsu.model

import android.content.Context
import com.belnerex.sdk.adsu.AdSetting

/** Builds a UAdConfig; appUniqueKey is the app's key at the setting server (empty when the caller brings its own keys). */
class UAdConfigBuilder(private val context: Context, private val appUniqueKey: String?) {
    private var userId: String? = null
    private var isDebug = false
    private var isChild = false

    fun setUserID(userId: String) = apply { this.userId = userId }

    fun setDebuggingMode(isDebug: Boolean) = apply { this.isDebug = isDebug }

    fun setChildMode(isChild: Boolean) = apply { this.isChild = isChild }

    fun build() = UAdConfig(AdSetting(context, appUniqueKey ?: "", isChild, userId, isDebug))
}
