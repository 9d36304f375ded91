/*
 * Holds display and feature settings that Gson builds from JSON, mapping short server keys such as
 * list_type, cate_order and zone_id onto more descriptive property names. Most flags and colors
 * arrive as plain strings rather than booleans or numbers, so callers must interpret their values
 * themselves.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

/**
 * Only pointUrl is declared nullable; the other properties are non-null in Kotlin, yet Gson can
 * still leave them null when a key is missing, because it does not run Kotlin's null checks.
 */
data class SettingEntry(
    @SerializedName("list_type") val adListImpType: String,
    @SerializedName("color") val themeColor: String,
    @SerializedName("font_color") val fontColor: String,
    @SerializedName("small_font_color") val smallMenuFontColor: String,
    @SerializedName("small_bg_color") val smallMenuBgColor: String,
    @SerializedName("btn_color") val btnColor: String,
    @SerializedName("accent_color") val accentColor: String,
    @SerializedName("icon_view") val iconEnable: String,
    @SerializedName("icon_img") val iconUrl: String,
    @SerializedName("btn_img") val pointUrl: String?,
    @SerializedName("news_view") val newsCateEnable: String,
    @SerializedName("cate_order") val cateOrder: List<Category>,
    @SerializedName("title") val title: String,
    @SerializedName("imp_chk") val impChk: String,
    @SerializedName("list_orderby") val listOrderby: String,
    @SerializedName("search_use") val searchEnable: String,
    @SerializedName("top_msg") val profileInduceViewEnable: String,
    @SerializedName("cate_use") val menuViewEnable: String,
    @SerializedName("ssm_use") val smallMenuViewEnable: String,
    @SerializedName("list_type_use") val listTypeSwitchEnable: String,
    @SerializedName("cs_btn_use") val csBtnEnable: String,
    @SerializedName("privacy_agree_use") val privacyConsentViewEnable: String,
    @SerializedName("privacy_agree_content") val privacyConsentTxt: String,
    @SerializedName("privacy_bottom_use") val privacyTermsEnable: String,
    @SerializedName("mda_adid_no") val noAdid: String,
    @SerializedName("os_type") val osType: String,
    @SerializedName("zone_id") val uadCode: String
)
