/*
 * Wraps the native ad data found under the response's native key.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeResponseData (
    @SerializedName("native")
    val nativeViewData : NativeViewData
)
