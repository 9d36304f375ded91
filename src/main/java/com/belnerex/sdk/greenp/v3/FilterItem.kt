/*
 * A Gson-mapped filter entry: key and name are fixed after construction, while alias and order can
 * be reassigned.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class FilterItem(
    @SerializedName("key")
    val adminCode: String,
    @SerializedName("name")
    val adminName: String,
    @SerializedName("alias")
    var aliasName: String,
    @SerializedName("alias_order")
    var order: Int
) {
    override fun toString(): String {
        return "Filter(adminCode=$adminCode, adminName=$adminName, aliasName=$aliasName, order=$order)"
    }
}
