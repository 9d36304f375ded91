/*
 * Join request for one ad, keyed by the required ads_idx. setRequired copies only the three base
 * ids, because this body has no advid field.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class AdJoinParamBase(
    @SerializedName("ads_idx")
    val adidx:String,
    @SerializedName("app_uniq_key")
    var appUniqKey: String? = null,
    @SerializedName("direct")
    var direct: String? = null,
) : BaseRequestParam() {
    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }
}
