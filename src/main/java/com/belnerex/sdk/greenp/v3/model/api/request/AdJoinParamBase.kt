package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import p4.c_2

/**
 * adidx must be given at construction; setRequired adds only the base identity fields.
 */
data class AdJoinParamBase(
    @c_2("ads_idx")
    val adidx:String,
    @c_2("app_uniq_key")
    var appUniqKey: String? = null,
    @c_2("direct")
    var direct: String? = null,
) : BaseRequestParam() {
    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }
}
