/*
 * Wraps a nullable SubscribeCreditInfo under item, plus a top-level email, on top of State.
 */
package com.ixretor.whosfanglobal.api.data.user

import com.ixretor.whosfanglobal.api.data.State

import com.google.gson.annotations.SerializedName

class SubscribeInfo : State() {
    @SerializedName("item")
    var creditInfo: SubscribeCreditInfo? = null
    @SerializedName("email")
    var email: String? = null
}
