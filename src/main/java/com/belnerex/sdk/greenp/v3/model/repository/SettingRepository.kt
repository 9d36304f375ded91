/*
 * Loads display settings from the server and keeps them in one mutable SettingData, one SystemInfo
 * and two category maps built from the server's category list. getSettingData drives everything:
 * on success it updates design and systemInfo in place, rebuilds or re-sorts the maps, and only
 * then calls onSuccess. The getters return the stored objects themselves, and setGroup bundles
 * them into a ConfigData. cateMap and cateCodeMap are lateinit, so getCateDivKey and setGroup need
 * a completed build first.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.Category
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfigData
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.OsType
import com.belnerex.sdk.greenp.v3.SettingParam
import com.belnerex.sdk.greenp.v3.SubCategoryData
import com.belnerex.sdk.greenp.v3.SystemInfo
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.toRequestMap

class SettingRepository(private val apiService: AdApiService) {
    /**
     * Starts from fixed defaults; getSettingData overwrites only isAdid.
     */
    private var systemInfo: SystemInfo =
        SystemInfo(true, false, OsType.OS_ANDROID)
    /**
     * A val holding defaults for use before any fetch; getSettingData changes its fields in place,
     * so references already handed out see the server values.
     */
    private val design: SettingData =
        SettingData(
            AdViewType.LIST,
            "#a8d20f",
            "#ffffff",
            "#444444",
            "#f8cf1c",
            "#a8d20f",
            "#a8d20f",
            true,
            "",
            null,
            true,
            false,
            "그린피 충전소",
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            "",
            true,
            false
        )

    //key
    private lateinit var cateCodeMap: MutableMap<String, MutableSet<String>>

    //data
    private lateinit var cateMap: MutableMap<String, MutableMap<String, SubCategoryData>>

    /**
     * Groups categories by display name (aliasName if non-empty, else adminName) and merges those
     * that share it. For example, two categories shown as "Game" with codes "A" and "B" give
     * cateCodeMap["Game"] = {A, B} and one shared sub-map; filters merge the same way.
     */
    internal fun filterByDive(filteredList: List<Category>) {
        GreenpLog.d("filteredList b $filteredList")
        // Clearing first empties maps already handed out, so old references show no stale
        // categories; the check avoids reading lateinit fields before they are assigned.
        if (::cateMap.isInitialized && ::cateCodeMap.isInitialized) {
            cateMap.clear()
            cateCodeMap.clear()
        }
        cateCodeMap = LinkedHashMap() // 초기화
        cateMap = LinkedHashMap() // 초기화

        for (category  in  filteredList) {
            val key = if (category.aliasName.isNullOrEmpty()) {
                category.adminName
            } else {
                category.aliasName
            }
            // 새로운 코드를 추가하거나 기존 코드 유지
            val codeSet = cateCodeMap.getOrPut(key) { mutableSetOf(category.adminCode) }
            codeSet.add(category.adminCode) // 코드 추가
            val subCategoryMap = cateMap.getOrPut(key) { mutableMapOf() }

            for (filter in category.filterList) {
                val subKey = if (filter.aliasName.isNullOrEmpty()) {
                    filter.adminName
                } else {
                    filter.aliasName
                }
                val subCategory = subCategoryMap.getOrPut(subKey) {
                    SubCategoryData(
                        filter.order,
                        mutableListOf()
                    )
                }
                // Merged filters keep the highest order: orders 2 then 5 give 5.
                if (subCategory.order < filter.order) {
                    subCategory.order = filter.order
                }
                // Codes that are not integers are skipped without error.
                filter.adminCode.toIntOrNull()?.let {
                    subCategory.codeList.add(it)
                }
            }

            subCategoryMap.entries.sortedWith(CateOrderComparator()).associate { it.key to it.value }
        }

        sortingCateMap()
    }

    /**
     * Adds a "#전체" entry with order 1000 to each category that has more than one sub-entry, then
     * re-sorts by descending order. For example, A (2) and B (5) become #전체, B, A. On a rerun, the
     * existing "#전체" is overwritten rather than duplicated.
     */
    internal fun sortingCateMap(){
        for ((key, value) in cateMap) {
            if (value.size > 1){
                value["#전체"] = SubCategoryData(1000, arrayListOf(1000))
            }
            val sortedSubCategoryMap = value.entries.sortedWith(SubCateOrderComparator())
                .associate { it.key to it.value }
            value.clear()
            // Refilling the same LinkedHashMap keeps outside references valid and stores the
            // sorted order.
            value.putAll(sortedSubCategoryMap)
        }
    }

    /**
     * 메뉴 구분값을 확인하는 함수
     */
    fun getCateDiv(): Map<String, MutableMap<String, SubCategoryData>> {
        if (!design.isMenuView) {
            return mutableMapOf()
        } else {
            // 뉴스 카테고리 사용 여부 확인
            if (design.isNewsCate == false) {
                if (::cateCodeMap.isInitialized) {
                    val scanValue = "NEWS"
                    val entryToDelete = cateCodeMap.entries.find { it.value.contains(scanValue) }
                    cateMap.remove(entryToDelete?.key)
                }
            }
            return cateMap
        }
    }

    /**
     * Throws if called before filterByDive has run once.
     */
    fun getCateDivKey(): Map<String, MutableSet<String>> {
        return cateCodeMap
    }

    /**
     * 디자인 정보를 가져오는 함수
     */
    fun getDesignSetting(): SettingData {
        return design
    }

    /**
     * 서버에서 정보를 가져오는 함수
     */
    fun getSettingData(params: SettingParam, listener: AdCallback) {
        val startTime = System.nanoTime()

        val settingRequest = params.toRequestMap()

        val setting = apiService.getSetting(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:xqz3CqLWvLR++hGKdiS5h0Cw2YbweI5WoEJEx+aNpnc=",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ), settingRequest
        )
        CallRequest(setting)
            .getBaseResponse({
                val data = it.data
                // An unsupported OS fails before any field changes, so earlier settings stay in
                // effect.
                if (!OsType.checkDefaultOS(data.osType)) {
                    listener.onFail(ErrorCode.OS_TYPE_ERROR)
                    return@getBaseResponse
                }

                // Flags are true only for exactly "Y"; noAdid is inverted, so isAdid stays true
                // unless it is "Y".
                systemInfo.isAdid = data.noAdid != "Y"
                design.title = data.title
                design.adLayoutType =
                    if (data.adListImpType == "L") AdViewType.LIST else AdViewType.FEED

                // The palette's accent color is set first because the reads below take their
                // values from ColorPalette, not from data.
                ColorPalette.gr4_accent_main_string = data.themeColor
                design.themeColor = ColorPalette.gr4_accent_main_string
                design.fontColor = ColorPalette.gr4_text_main_string
                design.sMenuFontColor = "#ffffff"
                design.sMenuBgColor = ColorPalette.gr4_background_string
                design.btnColor = ColorPalette.gr4_accent_main_string
                design.accentColor = ColorPalette.gr4_accent_main_string

                design.isIcon = data.iconEnable == "Y"
                design.pointUrl = data.pointUrl
                design.iconUrl = data.iconUrl

                design.isSort = data.listOrderby == "Y"
                design.isSearchView = data.searchEnable == "Y"
                design.isProfileView = data.profileInduceViewEnable == "Y"
                design.isMenuView = data.menuViewEnable == "Y"
                design.isSmallMenuView = data.smallMenuViewEnable == "Y"
                design.isNewsCate = data.newsCateEnable == "Y"
                design.isAdViewTypeSwitchView = data.listTypeSwitchEnable == "Y"
                design.isCSView = data.csBtnEnable == "Y"
                design.isPrivacyConsentView = data.privacyConsentViewEnable == "Y"
                design.privacyConsentText = data.privacyConsentTxt
                design.isPrivacyTerms = data.privacyTermsEnable == "Y"
                design.isImpressionCheck = data.impChk == "Y"
                design.uadCode = data.uadCode

                // An empty cateOrder keeps the previous categories and only re-sorts them. If
                // cateMap was never built, empty maps are built instead.
                if (data.cateOrder.isNotEmpty() || !::cateMap.isInitialized) {
                    filterByDive(data.cateOrder.toList())
                } else {
                    sortingCateMap()
                }

                // onSuccess fires only after the maps are rebuilt, so the listener can call
                // setGroup at once.
                listener.onSuccess()

            }, { errorCode ->
                listener.onFail(errorCode)
            }, { error ->
                listener.onError(error)
            })
    }

    fun getSystemInfo(): SystemInfo {
        return systemInfo
    }

    /**
     * 그룹 인스턴스에 현재 설정 정보를 저장하는 함수
     */
    fun setGroup(group: GroupInstance) {
        // getCateDiv may remove the news entry from cateMap; with the menu view off, menuData is
        // empty while menuKeyData stays full.
        val greenpData = ConfigData()
        greenpData.menuData = getCateDiv()
        greenpData.wallData = getDesignSetting()
        greenpData.settingInfo = getSystemInfo()
        greenpData.menuKeyData = getCateDivKey()
        group.greenpSetting = greenpData
    }
}
