package com.belnerex.sdk.greenp.v3.model.api.request

import com.belnerex.sdk.greenp.v3.model.entity.Identity
import p4.a_2
import p4.c_2

/**
 * Identity fields start as empty strings until setRequired is called.
 */
open class BaseRequestParam(
    @c_2("appcode")
    @a_2
    protected var appCode: String = "",
    @c_2("deviceid")
    @a_2
    protected var deviceId: String ="",
    @c_2("app_uid")
    @a_2
    protected var userId: String ="",
) {
    /**
     * Subclasses call this first, then add their own identity fields.
     */
    open fun setRequired(id: Identity) {
        appCode = id.appCode
        deviceId = id.deviceId
        userId = id.userId
    }
}
