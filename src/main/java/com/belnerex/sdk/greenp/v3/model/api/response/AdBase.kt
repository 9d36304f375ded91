/*
 * Gson-mapped base for ad records: the index and name start as empty strings.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

open class AdBase {
    @SerializedName("ads_idx")
    open var adIdx = ""

    @SerializedName("ads_name")
    open var adName = ""
}
