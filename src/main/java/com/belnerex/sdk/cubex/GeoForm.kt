/*
 * Gson model of location data. Every field is private, so Kotlin callers can build and serialize
 * it but cannot read fields back.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * All fields except type are nullable. By default Gson leaves null fields out of the JSON.
 */
data class GeoForm(
    @SerializedName("lat")
    private val latitude: Double?,
    @SerializedName("lon")
    private val longitude: Double?,
    @SerializedName("type")
    private val type: Int,
    @SerializedName("country")
    private val country: String?,
    @SerializedName("region")
    private val region: String?,
    @SerializedName("city")
    private val city: String?,
    @SerializedName("zip")
    private val zip: String?
)
