/*
 * Gson model carrying the app unit ID under the JSON key appId.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class CubidRequestParam(
    @SerializedName("appId") val appUnitId: String
)
