/*
 * Gson-mapped reply holding the catch goal and catch limit, both kept as strings.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class EventCatchGreen(
    // 뽑기 목표
    @SerializedName("search_green_cnt")
    val catchGoal: String,

    @SerializedName("search_green_limit")
    val catchLimit: String
): BaseResponse2()
