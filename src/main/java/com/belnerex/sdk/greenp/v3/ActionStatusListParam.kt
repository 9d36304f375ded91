/*
 * Gson request parameters for the action status list, sent under short wire keys; the advertising
 * id comes from the Identity in setRequired.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class ActionStatusListParam(
    @SerializedName("advid")    var adid: String? = null,
    @SerializedName("sdate")    var startDate: String? = null,
    @SerializedName("edate")    var endDate: String? = null,
    @SerializedName("page")     var page:String? = null,
    @SerializedName("limit")    var limit:String? = null,
    @SerializedName("rwd_status")    var stateType:Int? = null,
): RequestParams()  {
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        // Runs after the base setup and overwrites any adid given to the constructor.
        adid = id.adid
    }

}
