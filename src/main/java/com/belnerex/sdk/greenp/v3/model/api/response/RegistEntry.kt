/*
 * Maps the JSON age and sex keys, both kept as strings, to age and gender.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class RegistEntry(
    @SerializedName("age")
    val age: String,
    @SerializedName("sex")
    val gender: String
)
