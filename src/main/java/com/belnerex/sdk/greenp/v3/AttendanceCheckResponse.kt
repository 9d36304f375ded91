/*
 * Gson-mapped attendance reply; status maps the private raw string to an AttendanceStatus on each
 * read, with unmatched text giving UNKNOWN.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AttendanceCheckResponse(
    @SerializedName(value = "attendance_cnt")
    val attendanceCount: String? = null,
    @SerializedName(value = "status")
    private val statusRaw: String
) : BaseResponse2() {

    val status: AttendanceStatus
        get() {
            return AttendanceStatus.fromStatus(statusRaw)
        }

}
