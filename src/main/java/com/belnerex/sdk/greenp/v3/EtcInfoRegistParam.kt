package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

/**
 * Request data class for adid, age, and gender
 */
data class EtcInfoRegistParam( // 요청 adid, age, gender
    @SerializedName("advid") var adid:String? = null,
    @SerializedName("age") var age:String?,
    @SerializedName("sex") var gender:String?
): RequestParams() {

    override fun setRequired(id: Identity) {
        super.setRequired(id)
        // This runs after the superclass fills its required fields, so adid is always overwritten
        // from Identity, even if one was passed to the constructor.
        adid = id.adid
    }
}
