package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

/**
 * 카테고리 정보
 * @param adminCode 어드민별 서브 어드민 코드
 * @param adminName 어드민별 서브 어드민 명
 * @param aliasName 어드민별 심플 네임
 * @param filterList 필터 조건들
 */
data class Category(
    @SerializedName("key")
    val adminCode: String,
    @SerializedName("name")
    val adminName: String,
    @SerializedName("alias")
    var aliasName: String,
    @SerializedName("filter_list")
    var filterList: MutableList<FilterItem> = ArrayList()
)
