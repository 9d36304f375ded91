package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import p4.c_2

/**
 * Paging and date fields are sent as strings; adid is replaced with the identity's value by
 * setRequired.
 */
data class ActionStatusListParam(
    @c_2("advid")
    var adid: String? = null,
    @c_2("sdate")
    var startDate: String? = null,
    @c_2("edate")
    var endDate: String? = null,
    @c_2("page")
    var page: String? = null,
    @c_2("limit")
    var limit: String? = null,
) : BaseRequestParam() {
    /**
     * Call before sending so the identity fields are filled.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }
}
