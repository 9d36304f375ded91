/*
 * Request parameters for an ad list query, serialized by Gson under the wire names in the
 * annotations. Every field is an optional string, and setRequired adds the identity fields on top
 * of the base class's own.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AdListParam(
    @SerializedName("advid")
    var adid: String? = null,
    @SerializedName("cate")
    var cate: String? = null,
    @SerializedName("sub_cate")
    var subCate: String? = null,
    @SerializedName("sch_keyword")
    var keyword: String? = null,
    @SerializedName("orderby")
    // 광고 목록 정렬 기준
    var sort: String? = null,
    @SerializedName("page")
    // 광고 목록 page 번호
    var page: String? = null,
    @SerializedName("limit")
    // 광고 목록 조회 개수
    var limit: String? = null,
    @SerializedName("ob")
    // 광고 목록 새로고침 판단 기준
    var refresh: String? = null
) : RequestParams() {
    /**
     * Runs the base setup first, then copies adid from the identity, overwriting any value set
     * earlier.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }

    override fun toString(): String =
        "AdListParamBase(adid=$adid, cate=$cate, subCate=$subCate, keyword=$keyword, sort=$sort, page=$page, limit=$limit, refresh=$refresh)"
}
