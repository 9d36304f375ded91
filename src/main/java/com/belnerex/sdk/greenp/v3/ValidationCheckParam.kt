/*
 * Request parameters carrying grp_key; setRequired only delegates unchanged to RequestParams.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class ValidationCheckParam(
    @SerializedName("grp_key") val grpKey: String
) : RequestParams() {

    // group info
    override fun setRequired(id: Identity) {
        super.setRequired(id)
    }

}
