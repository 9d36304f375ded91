/*
 * Filters for an ad list query: category, sub-category, keyword, ordering, page, limit and ob, all
 * as optional strings. setRequired adds the base ids and advid from an Identity.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class AdListParamBase(
    @SerializedName("advid")
    var adid: String? = null,
    @SerializedName("cate")
    var cate: String? = null,
    @SerializedName("sub_cate")
    var subCate: String? = null,
    @SerializedName("sch_keyword")
    var keyword: String? = null,
    @SerializedName("orderby")
    var sort: String? = null,
    @SerializedName("page")
    var page: String? = null,
    @SerializedName("limit")
    var limit: String? = null,
    @SerializedName("ob")
    var refresh: String? = null,
) : BaseRequestParam() {

    /**
     * copy() builds a new object through the primary constructor, so the base ids go back to empty
     * strings and setRequired must run again on the copy.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }
}
