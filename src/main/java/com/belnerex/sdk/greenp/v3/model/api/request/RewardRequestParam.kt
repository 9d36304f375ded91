/*
 * Holds an ad index and an optional package name for a reward request, serialized as ads_idx and
 * package.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class RewardRequestParam constructor(
        @SerializedName("ads_idx")      val adidx: String,
        @SerializedName("package")      var packageName: String? = null
) : BaseRequestParam() {

    /**
     * Only delegates to the parent's setRequired; adidx and packageName stay as constructed.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }
}
