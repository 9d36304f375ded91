package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Wraps the native asset list, which Gson writes under the key assets.
 */
data class NativeSlotListForm (
    @SerializedName("assets")
    val adItems: List<NativeSlotForm>
)
