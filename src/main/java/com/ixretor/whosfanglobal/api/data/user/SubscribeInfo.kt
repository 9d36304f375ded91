package com.ixretor.whosfanglobal.api.data.user

import com.ixretor.whosfanglobal.api.data.State

import d4.c

/**
 * Email appears both here and inside creditInfo; they are mapped independently.
 */
class SubscribeInfo : State() {
    @c("item")
    var creditInfo: SubscribeCreditInfo? = null
    @c("email")
    var email: String? = null
}
