/*
 * Holds the appcode, deviceid and app_uid fields that every request body here inherits. Each
 * starts as an empty string until setRequired copies it from an Identity, and subclasses call
 * super before setting their own ids.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseRequestParam(
    @SerializedName("appcode")
    @Expose
    protected var appCode: String = "",
    @SerializedName("deviceid")
    @Expose
    protected var deviceId: String ="",
    @SerializedName("app_uid")
    @Expose
    protected var userId: String ="",
) {
    open fun setRequired(id: Identity) {
        appCode = id.appCode
        deviceId = id.deviceId
        userId = id.userId
    }
}
