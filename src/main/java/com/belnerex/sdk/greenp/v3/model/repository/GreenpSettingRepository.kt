/*
 * Fetches the wall's configuration from the settings endpoint, rejects responses whose OS type
 * fails the default-OS check, and copies the returned flags and colours into one mutable
 * SettingData that starts from built-in defaults. The returned category order is regrouped under
 * display names into two maps: one from each display name to its sub-filters with merged codes,
 * and one from each display name to the admin codes folded into it. getSettingData must succeed
 * before getCateDiv, getCateDivKey or setGroup, because the lateinit maps are only created on that
 * path. setGroup then bundles the design, system info and both maps into a GreenpSetting on the
 * group.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.SettingParam
import com.belnerex.sdk.greenp.v3.model.api.response.Category
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.model.entity.AdLayoutType
import com.belnerex.sdk.greenp.v3.model.entity.GreenpGroup
import com.belnerex.sdk.greenp.v3.model.entity.GreenpSetting
import com.belnerex.sdk.greenp.v3.model.entity.OsInfo
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.model.entity.SubCateData
import com.belnerex.sdk.greenp.v3.model.entity.SystemInfo
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson

class GreenpSettingRepository constructor(
    private val apiService: GreenpApiService
) {
    /**
     * Keyed by display name (the alias, else the admin name); each value maps sub-filter display
     * names to their order and integer codes. Rebuilt by filterByDive.
     */
    private lateinit var cateMap: MutableMap<String, MutableMap<String, SubCateData>>
    /**
     * Maps each display name to every admin code merged under it, so several categories that share
     * one alias end up in one set.
     */
    private lateinit var cateCodeMap: MutableMap<String, MutableSet<String>>

    /**
     * Defaults used until a settings response arrives. The same instance is mutated on each
     * success and handed out by getDesignSetting, so callers holding it see later updates.
     */
    private val design = SettingData(
        AdLayoutType.LIST,
        "#a8d20f",
        "#ffffff",
        "#444444",
        "#f8cf1c",
        "#a8d20f",
        true,
        "",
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

    var systemInfo = SystemInfo(true, false, OsInfo.OS_ANDROID)
        private set

    fun getSettingData(params: SettingParam, listener: GreenpBaseListener) {
        System.nanoTime()
        // Turns the request object into a flat field map by serialising it to JSON and reading it
        // back as a Map, so its JSON field names become the form keys.
        val requestBody: Map<String, String> = fun(request: SettingParam): Map<String, String> {
            val gson = Gson()
            val tMap: Map<String, String> =
                gson.fromJson(gson.toJson(request), Map::class.java) as Map<String, String>
            return tMap
        }(params)

        // The simple class name of Endpoints is passed to makeKey as the seed for the key that
        // decrypts the endpoint path.
        val fdq = GreenpApiConfig.Endpoints.javaClass.simpleName
        apiService.getSetting(
            AesTextCrypto.decrypt(
                encryptedText = "AQIDBAUGBwgJCgsM:6xEjhno70DaGus1aoY/AeQo=",
                key = AesTextCrypto.makeKey(fdq)
            ),
            fields = requestBody
        ).also {
            GreenpBaseRepository(it).getBaseResponse(
                onSuccess = { res ->
                    val data = res.data

                    if (!OsInfo.checkDefaultOS(data.osType)) {
                        listener.onFail(GreenpError.OS_TYPE_ERROR)
                        return@getBaseResponse
                    }

                    systemInfo.isAdid = !(data.noAdid == "Y")

                    design.apply {
                        title = data.title
                        // Only "L" selects the list layout; any other value, including null, gives
                        // the feed layout.
                        adLayoutType = when (data.adListImpType == "L") {
                            true -> AdLayoutType.LIST
                            false -> AdLayoutType.FEED
                        }
                        iconUrl = data.iconUrl
                        themeColor = data.themeColor
                        fontColor = data.fontColor
                        sMenuFontColor = data.smallMenuFontColor
                        sMenuBgColor = data.smallMenuBgColor
                        btnColor = data.btnColor

                        // Each flag is true only for the exact string "Y"; "y", "N" or null all
                        // give false.
                        isIcon = (data.iconEnable == "Y")
                        isSort = (data.listOrderby == "Y")
                        isSearchView = (data.searchEnable == "Y")
                        isProfileView = (data.profileInduceViewEnable == "Y")
                        isMenuView = (data.menuViewEnable == "Y")
                        isSmallMenuView = (data.smallMenuViewEnable == "Y")
                        isNewsCate = (data.newsCateEnable == "Y")
                        isAdViewTypeSwitchView = (data.listTypeSwitchEnable == "Y")
                        isCSView = (data.csBtnEnable == "Y")
                        isPrivacyConsentView = (data.privacyConsentViewEnable == "Y")
                        privacyConsentText = data.privacyConsentTxt
                        isPrivacyTerms = (data.privacyTermsEnable == "Y")
                        isImpressionCheck = (data.impChk == "Y")
                        uadCode = data.uadCode
                    }

                    if (data.cateOrder.isNotEmpty() || !::cateMap.isInitialized) {
                        filterByDive(data.cateOrder.toList())
                    } else {
                        sortingCateMap()
                    }

                    listener.onSuccess()
                },
                onFail = { listener.onFail(it) },
                onError = { listener.onError(it) }
            )
        }
    }

    /**
     * Example: category A with alias "Game" and category B with no alias and admin name "Game"
     * both land under "Game". cateCodeMap gets both admin codes, and their sub-filters that share
     * a display name merge into one SubCateData.
     */
    private fun filterByDive(list: List<Category>) {

        GreenpLog.d("filteredList b ${list}")

        if (::cateMap.isInitialized && ::cateCodeMap.isInitialized) {
            cateMap.clear()
            cateCodeMap.clear()
        }

        // Fresh maps replace the cleared ones, so map references returned earlier by getCateDiv or
        // getCateDivKey keep the old, now emptied, instances.
        cateCodeMap = mutableMapOf()
        cateMap = mutableMapOf()

        list.forEach {
            val aliasCate = if (!it.aliasName.isNullOrEmpty()) {
                it.aliasName
            } else {
                it.adminName
            }

            cateCodeMap[aliasCate]?.run {
                cateCodeMap.getValue(aliasCate).add(it.adminCode)
            } ?: run {
                cateCodeMap[aliasCate] = mutableSetOf(it.adminCode).also {
                    it.add(it.first())
                }
            }

            val filterMap =
                cateMap[aliasCate]?.let { filterCate -> filterCate } ?: run {
                    cateMap[aliasCate] = mutableMapOf()
                    cateMap.getValue(aliasCate)
                }

            it.filterList.forEach { filter ->
                val aliasSub = if (!filter.aliasName.isNullOrEmpty()) {
                    filter.aliasName
                } else {
                    filter.adminName
                }

                // When sub-filters merge, the highest order wins: orders 3 then 5 leave 5. Codes
                // are appended in input order.
                filterMap.getOrPut(aliasSub) {
                    SubCateData(filter.order, mutableListOf())
                }.also { data ->
                    if (data.order < filter.order) {
                        data.order = filter.order
                    }

                    data.codeList.apply {
                        // Admin codes that do not parse as integers are left out of codeList.
                        filter.adminCode.toIntOrNull()?.let { value ->
                            data.codeList.add(value)
                        }
                    }
                }
            }

            // The sorted copy is not stored; sortingCateMap() orders the entries afterwards.
            filterMap.entries
                .sortedByDescending { entry -> entry.value.order }
                .associate { entry -> entry.key to entry.value }
        }

        sortingCateMap()
    }

    /**
     * Only groups with two or more sub-filters gain the "#전체" entry (order 1000, code 1000). It
     * sorts first unless another entry has a higher order. Groups with a single sub-filter are
     * left untouched.
     */
    private fun sortingCateMap() {
        cateMap.forEach lit@{ (_, mm) ->
            if (mm.size > 1) {
                mm.put(
                    "#전체",
                    SubCateData(
                        order = 1000,
                        codeList = mutableListOf(1000)
                    )
                )
            } else {
                return@lit
            }

            // toMap gives an insertion-ordered map, so clearing mm and re-adding the sorted pairs
            // makes iteration follow descending order. mm is refilled in place because the outer
            // map still holds it.
            val sorted = mm.toList()
                .sortedByDescending { (_, meta) -> meta.order }
                .toMap() as MutableMap<String, SubCateData>

            mm.clear()
            mm.putAll(sorted)
        }
    }

    /**
     * Returns an empty map when the menu view is off. Otherwise the "뉴스적립" group is removed from
     * cateMap itself, so it stays gone even if isNewsCate is later turned on, until filterByDive
     * rebuilds the map.
     */
    fun getCateDiv(): Map<String, Map<String, SubCateData>> {
        if (!design.isMenuView) {
            return mutableMapOf()
        }

        if (!design.isNewsCate) {
            cateMap.remove("뉴스적립")
        }

        return cateMap
    }

    fun getCateDivKey() = cateCodeMap

    /**
     * Reads both lateinit maps, so calling it before any successful settings response throws
     * UninitializedPropertyAccessException.
     */
    fun setGroup(group: GreenpGroup) {
        GreenpSetting().run {
            menuData = getCateDiv()
            wallData = getDesignSetting()
            settingInfo = systemInfo
            menuKeyData = getCateDivKey()

            group.greenpSetting = this
        }
    }

    fun getDesignSetting() = design
}
