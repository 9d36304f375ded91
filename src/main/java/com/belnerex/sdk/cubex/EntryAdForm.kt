package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * 응답광고 데이터 클래스 (매체 타입은 Gson 처리되는 부분)
 *
 * @property impressionId 임프레션 ID
 * @property price 비드 비용
 * @property adid 광고 ID
 * @property adFormat 광고 포맷 스트링
 * @property adDomain 광고 도메인
 * @property campaignId 광고 캠페인 ID
 * @property creativeId 광고 소재 ID
 * @property width 광고 소재 가로픽셀
 * @property height 광고 소재 세로픽셀
 */
data class EntryAdForm(
    @SerializedName("id") val id : String,
    @SerializedName("impid") val impressionId: String,
    @SerializedName("price") val price: Float,
    @SerializedName("adid") val adid: String,
    @SerializedName("adm") val adFormat: String,
    @SerializedName("adomain") val adDomain: List<String>,
    @SerializedName("cid") val campaignId: String,
    @SerializedName("crid") val creativeId: String,
    @SerializedName("w") val width : Int,
    @SerializedName("h") val height : Int,
)
