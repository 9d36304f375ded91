package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * A category with its filter list; aliasName and filterList are var, so they can be changed after
 * parsing.
 */
data class Category(
    @c_2("key")
    val adminCode: String,
    @c_2("name")
    val adminName: String,
    @c_2("alias")
    var aliasName: String,
    @c_2("filter_list")
    var filterList: List<Filter>
)
