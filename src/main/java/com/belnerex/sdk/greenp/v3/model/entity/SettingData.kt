/*
 * Holds one set of screen settings in mutable properties: a layout type, color strings, a title
 * and text, an icon URL, and Boolean flags that turn views and checks on or off.
 */
package com.belnerex.sdk.greenp.v3.model.entity

/**
 * Every property except uadCode and sortType must be passed. Those two have defaults, with
 * sortType staying null until set. Because every property is a var, any of them can change after
 * construction.
 */
data class SettingData(
    var adLayoutType: AdLayoutType,
    var themeColor: String,
    var fontColor: String,
    var sMenuFontColor: String,
    var sMenuBgColor: String,
    var btnColor: String,
    var isIcon: Boolean,
    var iconUrl: String,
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
