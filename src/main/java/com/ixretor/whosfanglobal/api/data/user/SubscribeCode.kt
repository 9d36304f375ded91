/*
 * Gson model that adds a nullable code, read from the JSON key code, to the fields of State.
 */
package com.ixretor.whosfanglobal.api.data.user

import com.ixretor.whosfanglobal.api.data.State

import com.google.gson.annotations.SerializedName

/** The newsletter's e-mail code (POST users/{n}/letter/code): state SUCCESS with the code. */
class SubscribeCode : State() {
    @SerializedName("code")
    var code: String? = null
}
