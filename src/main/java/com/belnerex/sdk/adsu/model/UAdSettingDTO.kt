/*
 * Gson-mapped shape of the ad settings response: Data holds flag strings and a list of per-zone ad
 * entries, and every field is nullable with a default, so absent JSON keys become null instead of
 * failing.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.ApiResponse
import com.belnerex.sdk.adsu.BaseResponse
import com.google.gson.annotations.SerializedName

data class UAdSettingDTO(
    val baseResponse: BaseResponse? = null,
    @SerializedName("data") val data: Data? = null
) : ApiResponse() {

    /**
     * ump and debug stay strings here, and String.toBoolean later turns anything but "true", in
     * any letter case, into false.
     */
    data class Data(
        @SerializedName("ump") val ump: String? = null,
        @SerializedName("debug") val debug: String? = null,
        @SerializedName("admob") val admobKey: String? = null,
        @SerializedName("ads") val adEntry: List<AdEntry>? = null
    ) {

        data class AdEntry(
            @SerializedName("zone") val zone: String? = null,               // placement (광고 유닛 이름)
            @SerializedName("network") val network: String? = null,         // SDK 광고 네트워크
            @SerializedName("type") val type: String? = null,               // 광고 타입
            @SerializedName("code") val code: String? = null,               // 광고 유닛 아이디(pid)
            @SerializedName("live") val live: String? = null               // 라이브 여부 ON/OFF
        )
    }
}
