/*
 * Gson form that carries an "ext" list, which is empty unless one is supplied.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class HeaderBiddingPlatformForm(
    @SerializedName("ext")
    private val extension: List<Any> = listOf()
)
