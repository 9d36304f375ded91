/*
 * Holds device details that Gson writes under short JSON keys such as ua, geo, devicetype and ifa.
 * Every field is nullable, so any detail the caller cannot read may be passed as null.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * The fields are private, so values go in only through the constructor, and Gson reads them back
 * by reflection.
 */
data class DeviceForm(
    @SerializedName("ua")
    private val userAgent: String?,
    @SerializedName("geo")
    private val geoInfo: GeoForm?,
    @SerializedName("dnt")
    private val doNotTrack: Int?,
    @SerializedName("lmt")
    private val limitAdTrack: Int?,
    @SerializedName("ip")
    private val networkAddress: String?,
    @SerializedName("devicetype")
    private val deviceType: Int?,
    @SerializedName("make")
    private val make: String?,
    @SerializedName("model")
    private val model: String?,
    @SerializedName("os")
    private val os: String?,
    @SerializedName("osv")
    private val osVersion: String?,
    @SerializedName("hwv")
    private val hardware: String?,
    @SerializedName("language")
    private val language: String?,
    @SerializedName("carrier")
    private val carrier: String?,
    @SerializedName("connectiontype")
    private val connectionType: Int?,
    @SerializedName("ifa")
    private val adidNotHash: String?
)
