package com.belnerex.sdk.adsu

import com.google.gson.annotations.SerializedName

/**
 * 프레임워크별 버전 정보를 담고 있습니다.
 */
data class UAdMediationVersions(
    // UAD SDK 버전
    @SerializedName(value = "uad_ver")
    val uadVersion: String,

    // Admob SDK 버전
    @SerializedName(value = "origin_ver")
    val admobVersion: String,

    // 미디에이션 정보입니다.
    @SerializedName(value = "mediations")
    val mediationInfo: MediationInfo?
)
