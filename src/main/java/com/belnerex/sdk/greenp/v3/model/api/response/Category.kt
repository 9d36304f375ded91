/*
 * Maps a category JSON object from its key, name, alias and filter_list keys; alias and filters
 * can be reassigned after parsing.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("key")
    val adminCode: String,
    @SerializedName("name")
    val adminName: String,
    @SerializedName("alias")
    var aliasName: String,
    @SerializedName("filter_list")
    var filterList: List<Filter>
)
