package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Age and gender are both kept as strings, exactly as the "age" and "sex" keys supply them.
 */
data class RegistEntry(
    @c_2("age")
    val age: String,
    @c_2("sex")
    val gender: String
)
