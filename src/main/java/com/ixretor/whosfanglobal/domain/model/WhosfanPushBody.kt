/*
 * Groups one push message body per language, read by Gson from the JSON keys "en", "es" and "ko".
 */
package com.ixretor.whosfanglobal.domain.model

import com.google.gson.annotations.SerializedName

/**
 * A language missing from the JSON is left null.
 */
data class WhosfanPushBody(
    @SerializedName("en") val en: PushMessageBody? = null,
    @SerializedName("es") val es: PushMessageBody? = null,
    @SerializedName("ko") val ko: PushMessageBody? = null
)
