/*
 * Gson model for a single rolling-ad item; each property reads the JSON key in its
 * @SerializedName. Gson builds such classes without calling the constructor, so a missing key
 * leaves a non-null String property null.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RollingAdEntry(
    @SerializedName("ads_img") val adImage: String,
    @SerializedName("ads_summary") val summary: String,
    @SerializedName("ads_reward_price") val point: Float,
    @SerializedName("ads_package") val packageName: String,
    @SerializedName("ads_type") val adType: String,
    @SerializedName("ads_sub_type") val adSubType: String,
    @SerializedName("ads_cate") val adCate: String,
    @SerializedName("ads_sub_cate") val adSubCate: Int,
    @SerializedName("ads_price_type") val adPriceType: String,
    @SerializedName("ads_brief_txt") val adJoinShortInfo: String,
    @SerializedName("ads_sale_price") val adSalePrice: Int,
    @SerializedName("ads_turn_type") val turnType: String,
    @SerializedName("ads_multi_tot_cnt") val multiTotalCount: Int,
    @SerializedName("ads_multi_succ_cnt") val multiCurrentCount: Int,
    @SerializedName("ads_multi_event") var multiEvent: List<Any>? = null,
) : AdInfo()
