package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Fields default to empty strings so an entry missing these keys still reads as non-null.
 */
open class AdBase {
    @c_2("ads_idx")
    open var adIdx = ""

    @c_2("ads_name")
    open var adName = ""
}
