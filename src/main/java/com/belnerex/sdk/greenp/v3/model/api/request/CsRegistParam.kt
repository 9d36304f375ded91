/*
 * Body for a customer-service question about an ad. It carries the poster's name, email, mobile,
 * text, file and type, all as optional strings.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class CsRegistParam(
    @SerializedName("advid")
    var adid: String? = null,
    @SerializedName("ads_idx")
    var adidx: String? = null,
    @SerializedName("q_name")
    var poster:String? = null,
    @SerializedName("q_email")
    var email:String? = null,
    @SerializedName("q_mobile")
    var mobile:String? = null,
    @SerializedName("q_con")
    var content: String? = null,
    @SerializedName("q_file")
    var file: String? = null,
    @SerializedName("q_type")
    var type: String? = null,
) : BaseRequestParam() {
    /**
     * Runs the base copy first, then overwrites any advid given to the constructor with the
     * Identity's advid.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }
}
