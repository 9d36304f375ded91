/*
 * Holds one ad record read from JSON and passes it on as an AdBase. Each property is bound to its
 * JSON key by @SerializedName, so renaming a property is safe but changing a key string breaks
 * parsing. It covers images in several sizes, reward and sale prices, category and type codes, and
 * the multi-step event data.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.api.response.AdBase
import com.google.gson.annotations.SerializedName

/**
 * Only the package, the 640 image, the GIFs, the sub type and the multi events may be null.
 * multiEvent is the only mutable property and defaults to null when the constructor leaves it out.
 */
data class AdEntry (
	@SerializedName("ads_package") val adPackage: String?,
	@SerializedName("ads_icon_img") val adIconImage: String,
	@SerializedName("ads_feed_img") val adFeedImage: String,
	@SerializedName("ads_img_720") val adBiggerImage: String,
	@SerializedName("ads_img_640") val adMediumImage: String?,
	@SerializedName("ads_img_312") val adSmollImage: String,
	@SerializedName("ads_feed_gif") val adFeedImageGif: String?,
	@SerializedName("ads_icon_gif") val adIconImageGif: String?,
	@SerializedName("ads_summary") val adJoinInfo: String,
	@SerializedName("ads_reward_price") val adRewardPrice: Float,
	@SerializedName("ads_os_type") val adOsType: String,
	@SerializedName("ads_type") val adType: String,
	@SerializedName("ads_sub_type") val adSubType: String?,
	@SerializedName("ads_cate") val adCate: String,
	@SerializedName("ads_sub_cate") val adSubCate: String,
	@SerializedName("ads_price_type") val adPriceType: String,
	@SerializedName("ads_brief_txt") val adJoinShortInfo: String,
	@SerializedName("ads_sale_price") val adSalePrice: Int,
	@SerializedName("ads_turn_type") val turnType: String,
	@SerializedName("ads_multi_tot_cnt") val multiTotalCount: Int,
	@SerializedName("ads_multi_succ_cnt") val multiCurrentCount: Int,
	@SerializedName("ads_multi_event") var multiEvent: MutableList<Any>? = null):
		AdBase()
