/*
 * Wraps a single group key, sent as grp_key, for a validation check request.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class ValidationCheckParam constructor(
    /**
     * 그룹키
     */
    @SerializedName("grp_key") val grpKey: String
) : BaseRequestParam() {

    /**
     * Adds nothing beyond the parent's setRequired; grpKey stays as constructed.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }
}
