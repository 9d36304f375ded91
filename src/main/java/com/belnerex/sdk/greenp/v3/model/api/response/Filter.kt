/*
 * Maps one filter JSON object from its key, name, alias and order keys, with order read as an Int.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class Filter(
    @SerializedName("key")
    val adminCode: String,
    @SerializedName("name")
    val adminName: String,
    @SerializedName("alias")
    var aliasName: String,
    @SerializedName("order")
    var order: Int
)
