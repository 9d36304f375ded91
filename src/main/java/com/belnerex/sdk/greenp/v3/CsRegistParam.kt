/*
 * Carries form fields that Gson serializes under the q_ keys, plus advid and ads_idx. Any adid
 * given to the constructor is replaced by setRequired.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an instance can start empty and be filled field by field.
 */
data class CsRegistParam(@SerializedName("advid") var adid: String? = null,
                         @SerializedName("ads_idx") var adidx: String? = null,
                         @SerializedName("q_name") var poster: String? = null,
                         @SerializedName("q_email") var email: String? = null,
                         @SerializedName("q_mobile") var mobile: String? = null,
                         @SerializedName("q_con")  var content: String? = null,
                         @SerializedName("q_file") var file: String? = null,
                         @SerializedName("q_type") var type: String? = null): RequestParams() {

    /**
     * Copies adid from Identity after the base fields, overwriting any value set earlier.
     */
    override fun setRequired(id: Identity) {
        super.setRequired(id)
        adid = id.adid
    }

    override fun toString(): String {
        // Writes email, mobile and content in full, so logging this prints those values.
        return "CsRegistParam(adid=$adid, adidx=$adidx, poster=$poster, email=$email, mobile=$mobile, content=$content, file=$file, type=$type)"
    }
}
