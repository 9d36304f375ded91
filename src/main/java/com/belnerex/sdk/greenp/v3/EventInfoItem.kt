/*
 * One event entry decoded by Gson, with an optional attendance count, landing target and
 * sub-mission data.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class EventInfoItem(
    @SerializedName("event_key") val eventKey: String,
    @SerializedName("event_wording") val eventWording: String,
    @SerializedName("icon_img") val iconImg: String,
    @SerializedName("attendance_click") val canAttendace: Boolean,
    @SerializedName("curr_attendance_cnt") val currAttendanceCnt: String? = null,
    @SerializedName("landing_type") private val landingTypeRaw: Int = 0,
    @SerializedName("landing_url") val landingUrl: String? = null,

    @SerializedName("sub_mission")
    val catchGreenData: EventCatchGreen? = null
) {

    /**
     * Recomputed on each read through LinkType.fromCode, so it always follows the raw landing
     * code.
     */
    val landingType: LinkType
        get() = LinkType.fromCode(landingTypeRaw)
}
