/*
 * Base request body whose three exposed fields serialize under Gson keys and are filled from an
 * Identity.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class RequestParams(
    @Expose
    @SerializedName("appcode")
    var appCode: String = "",

    @Expose
    @SerializedName("deviceid")
    var deviceId: String = "",

    @Expose
    @SerializedName("app_uid")
    var userId: String = ""
) {

    /**
     * Copies only appCode, deviceId and userId; adid and appUniqKey are not read.
     */
    open fun setRequired(id: Identity) {
        appCode = id.appCode
        deviceId = id.deviceId
        userId = id.userId
    }
}
