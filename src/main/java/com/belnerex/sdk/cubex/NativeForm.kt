/*
 * Wraps a request string that Gson serializes under the JSON key request.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeForm(
    @SerializedName("request")
    private val requestForm: String
)
