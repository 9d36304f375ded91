/*
 * Carries request parameters that Gson serializes under ads_idx, app_uniq_key and direct; shared
 * fields come from RequestParams.setRequired.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AdJoinParam(@SerializedName("ads_idx") val adidx: String,
                       @SerializedName("app_uniq_key") var appUniqKey: String? = null,
                       @SerializedName("direct") var direct: String? = null): RequestParams() {

    /**
     * Adds nothing beyond the base class's fields.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }

    override fun toString(): String {
        return "AdJoinParamBase(adidx=$adidx, appUniqKey=$appUniqKey, direct=$direct)"
    }
}
