/*
 * Describes one ad slot in a bid request, which Gson writes under the short JSON keys given in
 * each SerializedName. Either the banner part or the native part may be null. Every property is
 * private, so outside code sees the values only through serialization, equality or toString.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AdForm (
    @SerializedName("id")
    private val adId : String, //광고 ID
    @SerializedName("banner")
    private val bannerType : BannerAdForm?,
    @SerializedName("native")
    private val nativeType : NativeForm?,
    @SerializedName("displaymanager")
    private val sdkName : String,//SDK구분
    @SerializedName("displaymanagerver")
    private val sdkVersion : String,//SDK버전명
    @SerializedName("instl")
    private val interstitial : Int, //전면광고 여부
    @SerializedName("tagid")
    private val tagId : String, //슬롯 ID
    @SerializedName("bidfloor")
    private val bidFloor : Float, //최소 입찰 단가
    @SerializedName("bidfloorcur")
    private val bidFloorCurrency : String, //최소입찰 단가 기준 화폐
    @SerializedName("clickbrowser")
    private val clickBrowser : Int, //클릭시 오픈 방식
    @SerializedName("secure")
    private val securitySetting : Int //Https 지원 여부
) {
    /**
     * Replaces the generated toString and tags each value with a letter prefix, a_ to j_, in
     * declaration order.
     */
    override fun toString(): String =
        "AdForm(a_id=$adId, b_bannerType=$bannerType, b_nativeType=$nativeType, c_sdkName=$sdkName, " +
            "d_sdkVersion=$sdkVersion, e_interstitial=$interstitial, f_tagId=$tagId, g_bidFloor=$bidFloor, " +
            "h_bidFloorCurrency=$bidFloorCurrency, i_clickBrowser=$clickBrowser, j_securitySetting=$securitySetting)"
}
