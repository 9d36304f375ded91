package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Each property maps to the JSON key named in its c_2 annotation; nullable ones may be absent,
 * others are declared non-null. The inherited index and name come from AdBase, not the
 * constructor, so equals and hashCode ignore them.
 */
data class AdEntry(
    @c_2("ads_package") val adPackage: String?,
    @c_2("ads_icon_img") val adIconImage: String,
    @c_2("ads_feed_img") val adFeedImage: String,
    @c_2("ads_img_720") val adBiggerImage: String,
    @c_2("ads_img_640") val adMediumImage: String?,
    @c_2("ads_img_312") val adSmollImage: String,
    @c_2("ads_summary") val adJoinInfo: String,
    @c_2("ads_reward_price") val adRewardPrice: Float,
    @c_2("ads_os_type") val adOsType: String,
    @c_2("ads_type") val adType: String,
    @c_2("ads_sub_type") val adSubType: String?,
    @c_2("ads_cate") val adCate: String,
    @c_2("ads_sub_cate") val adSubCate: String,
    @c_2("ads_price_type") val adPriceType: String,
    @c_2("ads_brief_txt") val adJoinShortInfo: String,
    @c_2("ads_sale_price") val adSalePrice: Int,
    @c_2("ads_turn_type") val turnType: String,
    @c_2("ads_multi_tot_cnt") val multiTotalCount: Int,
    @c_2("ads_multi_succ_cnt") val multiCurrentCount: Int,
    @c_2("ads_multi_event") var multiEvent: List<MultiEvent>? = null
) : AdBase()
