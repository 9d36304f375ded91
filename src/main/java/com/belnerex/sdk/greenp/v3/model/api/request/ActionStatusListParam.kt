/*
 * Request body for a paged list of action statuses between sdate and edate. setRequired fills
 * appcode, deviceid, app_uid and advid from one Identity, so it should run on each instance before
 * the body is sent.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.SerializedName

data class ActionStatusListParam(
    @SerializedName("advid")
    var adid: String? = null,
    @SerializedName("sdate")
    var startDate: String? = null,
    @SerializedName("edate")
    var endDate: String? = null,
    @SerializedName("page")
    var page: String? = null,
    @SerializedName("limit")
    var limit: String? = null,
) : BaseRequestParam() {
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }
}
