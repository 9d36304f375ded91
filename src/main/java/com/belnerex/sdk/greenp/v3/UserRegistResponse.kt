/*
 * Gson-mapped reply whose "data" object maps to one RegistEntry.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class UserRegistResponse(
    @SerializedName("data") val data: RegistEntry
) : BaseResponse2()
