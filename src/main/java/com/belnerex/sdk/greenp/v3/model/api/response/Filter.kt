package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * A selectable filter; order is a var Int read from the "order" key.
 */
data class Filter(
    @c_2("key")
    val adminCode: String,
    @c_2("name")
    val adminName: String,
    @c_2("alias")
    var aliasName: String,
    @c_2("order")
    var order: Int
)
