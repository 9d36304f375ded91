package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * One rolling ad; multiEvent is the only nullable field and defaults to null when
 * "ads_multi_event" is absent. multiTotalCount and multiCurrentCount count the multi campaign's
 * events, so current should stay within total. Other fields are non-null, so their keys are
 * expected in every entry.
 */
data class RollingAdEntry(
    @SerializedName("ads_img")                 val adImage: String,            // 광고 이미지
    @SerializedName("ads_summary")             val summary: String,            // 광고 요약
    @SerializedName("ads_reward_price")        val point: Float,               // 광고 리워드
    @SerializedName("ads_package")             val packageName: String,        // 광고 이동 패키지
    @SerializedName("ads_type")                val adType: String,             // 광고 타입
    @SerializedName("ads_sub_type")            val adSubType: String,          // 광고 서브 타입
    @SerializedName("ads_cate")                val adCate: String,
    @SerializedName("ads_sub_cate")            val adSubCate: Int,
    @SerializedName("ads_price_type")          val adPriceType: String,
    @SerializedName("ads_brief_txt")           val adJoinShortInfo: String,    // 광고 가이드
    @SerializedName("ads_sale_price")          val adSalePrice: Int,           // 광고 할인 가격
    @SerializedName("ads_turn_type")           val turnType: String,
    @SerializedName("ads_multi_tot_cnt")       val multiTotalCount: Int,       // 멀티캠페인 전체 이벤트 수
    @SerializedName("ads_multi_succ_cnt")      val multiCurrentCount: Int,     // 멀티캠페인 참여 시도한 이벤트 중 리워드 받는 이벤트 수
    @SerializedName("ads_multi_event")         var multiEvent: List<MultiEvent>? = null

): AdBase()
