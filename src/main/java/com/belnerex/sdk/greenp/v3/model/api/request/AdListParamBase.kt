package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import p4.c_2

/**
 * Every filter is an optional string; a null field holds no value for the request.
 */
data class AdListParamBase(
    @c_2("advid")
    var adid: String? = null,
    @c_2("cate")
    var cate: String? = null,
    @c_2("sub_cate")
    var subCate: String? = null,
    @c_2("sch_keyword")
    var keyword: String? = null,
    @c_2("orderby")
    var sort: String? = null,
    @c_2("page")
    var page: String? = null,
    @c_2("limit")
    var limit: String? = null,
    @c_2("ob")
    var refresh: String? = null,
) : BaseRequestParam() {

    /**
     * Overwrites any adid set earlier with the identity's adid.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }
}
