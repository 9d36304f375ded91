package com.belnerex.sdk.adsu

import com.google.gson.annotations.SerializedName

/**
 * 광고 요청 시 필요한 파라미터입니다.
 */
data class UAdBaseParam(

    // 앱 아이디
    @SerializedName(value = "appId")
    val applicationId: String,

    // GAID
    @SerializedName(value = "advid")
    val advertiseId: String? = null,

    // 디바이스 아이디
    @SerializedName(value = "deviceid")
    val deviceId: String? = null,

    // 사용자 고유 아이디 (앱 고유 아이디)
    @SerializedName(value = "app_uid")
    val userId: String? = null,

    // 기본값 android
    @SerializedName(value = "platform")
    val platform: String = "android",

    // 버전 정보입니다. [setUAdMediationVersions] 메소드 호출 시 값이 설정 됩니다.
    @SerializedName(value = "version")
    private var versionInfo: String? = null
) : ValueEncoder<UAdMediationVersions>() {

    /**
     * 매개변수 [obj] Encode 시 버전 정보를 세팅합니다.
     */
    override fun encode(obj: UAdMediationVersions): String? {
        // The stored value is the URL-encoded JSON, not raw JSON, so it is sent as a query-safe
        // string; on encoding failure it becomes null.
        this.versionInfo = super.encode(obj)
        return this.versionInfo
    }

    /**
     * 매개변수 [UAdMediationVersions] 정보를 변환합니다.
     */
    fun setUAdMediationVersions(versions: UAdMediationVersions) {
        // Calling again overwrites the previous version string, and a failed encode clears it to
        // null.
        this.versionInfo = encode(versions)
    }
}
