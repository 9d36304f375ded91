/*
 * Gson maps the response's "data" JSON object into a RegistEntry; other fields come from
 * BaseResponse.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class UserRegistResponse(
    @SerializedName("data") val data: RegistEntry
) : BaseResponse()
