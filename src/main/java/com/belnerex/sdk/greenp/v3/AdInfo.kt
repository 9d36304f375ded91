package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

/**
 * 광고 메타정보 (광고 인덱스, 광고 이름)
 */
open class AdInfo {
    /**
     * JSON field names differ from property names; renaming a property is fine, changing the
     * annotation breaks parsing.
     */
    @SerializedName("ads_idx")
    open var adIdx: String = ""

    @SerializedName("ads_name")
    open var adName: String = ""
}
