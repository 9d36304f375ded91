package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import p4.c_2

/**
 * Contact fields are optional; setRequired fills adid from the identity.
 */
data class CsRegistParam(
    @c_2("advid")
    var adid: String? = null,
    @c_2("ads_idx")
    var adidx: String? = null,
    @c_2("q_name")
    var poster:String? = null,
    @c_2("q_email")
    var email:String? = null,
    @c_2("q_mobile")
    var mobile:String? = null,
    @c_2("q_con")
    var content: String? = null,
    @c_2("q_file")
    var file: String? = null,
    @c_2("q_type")
    var type: String? = null,
) : BaseRequestParam() {
    /**
     * Call before sending; any adid the caller passed is overwritten with the identity's adid.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }
}
