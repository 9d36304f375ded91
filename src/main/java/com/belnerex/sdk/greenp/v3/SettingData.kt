/*
 * Holds one mutable set of display and feature settings (colors, view toggles, texts, URLs and an
 * optional sort type) in a single data class.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.entity.SortType

/**
 * Every property is a var, so instances can be changed after creation. The generated equals,
 * hashCode and copy cover all the constructor properties. Only uadCode and sortType have defaults,
 * so callers may leave those two out.
 */
data class SettingData(
    var adLayoutType: AdViewType,
    var themeColor: String,
    var fontColor: String,
    var sMenuFontColor: String,
    var sMenuBgColor: String,
    var btnColor: String,
    var accentColor: String,
    var isIcon: Boolean,
    var iconUrl: String,
    var pointUrl: String?,
    var isNewsCate: Boolean,
    var isAlias: Boolean,
    var title: String,
    var isCheckImp: Boolean,
    var isSort: Boolean,
    var isSearchView: Boolean,
    var isProfileView: Boolean,
    var isMenuView: Boolean,
    var isSmallMenuView: Boolean,
    var isAdViewTypeSwitchView: Boolean,
    var isCSView: Boolean,
    var isPrivacyConsentView: Boolean,
    var privacyConsentText: String,
    var isPrivacyTerms: Boolean,
    var isImpressionCheck: Boolean,
    var uadCode: String = "",
    var sortType: SortType? = null
)
