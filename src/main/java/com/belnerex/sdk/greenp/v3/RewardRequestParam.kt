/*
 * Carries request parameters that Gson serializes as ads_idx and package; adidx must be given at
 * construction, while packageName may stay null.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RewardRequestParam(@SerializedName("ads_idx") val adidx: String,
                              @SerializedName("package") var packageName: String? = null): RequestParams() {

    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }

    override fun toString(): String {
        return "RewardRequestParam(adidx=$adidx, packageName=$packageName)"
    }
}
