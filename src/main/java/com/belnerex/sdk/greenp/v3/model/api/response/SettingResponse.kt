/*
 * Gson maps the response's "data" JSON object into a SettingEntry; other fields come from
 * BaseResponse.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class SettingResponse(
    @SerializedName("data") val data: SettingEntry
) : BaseResponse()
