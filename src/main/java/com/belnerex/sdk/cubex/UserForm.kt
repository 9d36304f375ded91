/*
 * Bundles a user id, an optional buyer uid and an optional ext block, which Gson serializes as id,
 * buyeruid and ext.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class UserForm(
    @SerializedName("id")
    private val a_id: String,

    @SerializedName("buyeruid")
    private val b_buyerUid: String?, // buyeruid

    @SerializedName("ext")
    private val c_ex: UserExtForm?
)
