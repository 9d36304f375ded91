/*
 * Carries optional age and sex values with an ad id for a request, serialized by Gson under the
 * annotated keys.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class EtcInfoRegistParam(
    @SerializedName("advid") var adid: String? = null,
    @SerializedName("age") var age: String?,
    @SerializedName("sex") var gender: String?
) : BaseRequestParam() {

    /**
     * Runs the parent's setRequired, then overwrites adid from the Identity; until then adid keeps
     * its constructor value, null by default.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        this.adid = id.adid
    }
}
