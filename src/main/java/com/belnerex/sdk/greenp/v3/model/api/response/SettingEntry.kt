package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Settings payload mapped by Gson from snake_case keys via SerializedName, so renaming a property
 * is safe but changing a key string breaks parsing. Every flag is kept as the raw String the
 * server sends, not Boolean, so callers must compare values themselves. Gson builds the object
 * without the Kotlin constructor, so a key missing from the response leaves its non-null property
 * null at runtime; a null check the compiler calls redundant is still needed when reading these
 * fields.
 */
data class SettingEntry(
    // 개별 광고 노출 형태 설정.
    @SerializedName("list_type") val adListImpType: String,

    // 설정한 배경색.
    @SerializedName("color") val themeColor: String,

    // 설정한 글자색.
    @SerializedName("font_color") val fontColor: String,

    // 작은메뉴 글자색.
    @SerializedName("small_font_color") val smallMenuFontColor: String,

    // 작은메뉴 배경색.
    @SerializedName("small_bg_color") val smallMenuBgColor: String,

    // 설정한 버튼색.
    @SerializedName("btn_color") val btnColor: String,

    // 설정한 app_icon 노출 여부.
    @SerializedName("icon_view") val iconEnable: String,

    // app_icon 이미지 경로.
    @SerializedName("icon_img") val iconUrl: String,

    // 광고상품 카테고리 좌측 뉴스 노출 여부.
    @SerializedName("news_view") val newsCateEnable: String,

    // 카테고리 목록.
    @SerializedName("cate_order") val cateOrder: List<Category>,

    // 앱 이름.
    @SerializedName("title") val title: String,

    // 앱설치 경험 없이도 노출 여부.
    @SerializedName("imp_chk") val impChk: String,

    // 전체 광고 리스트 정렬 방법.
    @SerializedName("list_orderby") val listOrderby: String,

    // 검색기능 사용 여부.
    @SerializedName("search_use") val searchEnable: String,

    // 최상단 프로필 유도뷰 사용 여부.
    @SerializedName("top_msg") val profileInduceViewEnable: String,

    // 상단메뉴 영역 노출 여부.
    @SerializedName("cate_use") val menuViewEnable: String,

    // 상단 작은메뉴 노출 여부.
    @SerializedName("ssm_use") val smallMenuViewEnable: String,

    // 광고 리스트 타입 전환 버튼 노출 여부.
    @SerializedName("list_type_use") val listTypeSwitchEnable: String,

    // 고객센터 전용 버튼 노출 여부.
    @SerializedName("cs_btn_use") val csBtnEnable: String,

    // 개인정보 동의 내용 노출 여부.
    @SerializedName("privacy_agree_use") val privacyConsentViewEnable: String,

    // 개인정보 동의 내용.
    @SerializedName("privacy_agree_content") val privacyConsentTxt: String,

    // 약관정보 노출 여부.
    @SerializedName("privacy_bottom_use") val privacyTermsEnable: String,

    // 전송불가 광고식별자.
    @SerializedName("mda_adid_no") val noAdid: String,

    // OS 타입.
    @SerializedName("os_type") val osType: String,

    // 유저 중복 배제 코드.
    @SerializedName("zone_id") val uadCode: String
)
