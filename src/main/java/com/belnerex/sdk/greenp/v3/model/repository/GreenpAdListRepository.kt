/*
 * Keeps per-key caches of paged ad lists and serves the list currently shown, calling the ad API
 * when an entry is missing or must be reloaded. Public entry points pick a cache and key from
 * params.cate and params.subCate, then hand off to first load, next page, refresh or local title
 * search. Each path writes the current list into adList and reports through the listener's
 * onSuccess, onFail or onError. getAdsData then reads adList, sorted by pointRaw when a sort mode
 * is set. makeRepository turns the mutable params object into the query, so the page, limit and
 * refresh values set on params just before a call are the ones sent.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.AdListParamBase
import com.belnerex.sdk.greenp.v3.model.api.response.AdListResponse
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.CatePageEntry
import com.belnerex.sdk.greenp.v3.model.entity.SortType
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson

internal class GreenpAdListRepository(private val apiService: GreenpApiService) {

    /**
     * Written by every load path; getAdsData reads it, so callers should read it after onSuccess.
     */
    internal var adList: List<AdData> = mutableListOf()

    /**
     * Category key to its cached pages; "All" is used when no category is given.
     */
    internal val calledCateData = mutableMapOf<String, CatePageEntry>()

    /**
     * Sub category key to cached pages, filled by setSubCateList or by fetchAdData.
     */
    internal val calledSubCateData = mutableMapOf<String, CatePageEntry>()

    /**
     * Search keyword to the entry built by loadSearchData; that entry starts as base data, so its
     * first next-page request replaces it with a server result.
     */
    internal var calledSearchData = mutableMapOf<String, CatePageEntry>()



    /**
     * Set by setSortMode, cleared by removeSortMode, read only in sortConditionally.
     */
    private var isSortMode = false

    private var sortType = SortType.SORT_RECOMM

    /**
     * Receives the last sorted list returned by getAdsData.
     */
    private var sortTemp: List<AdData> = mutableListOf()



    // Uses the cached list for the key; otherwise refreshes or fetches the first page

    private fun loadOrFetch(

        cateData: MutableMap<String, CatePageEntry>,

        key: String,

        params: AdListParamBase,

        listener: GreenpBaseListener

    ) {

        // When the key is absent, the first page is fetched and cached under it.
        val targetAdsData = cateData[key]

        if (targetAdsData != null) {

            this.adList = targetAdsData.adList

            // A cached non-empty list is served with no request.
            if (adList.isNotEmpty()) listener.onSuccess()

            else {

                // An empty entry flagged directRefresh, which refreshAdData sets after a sub
                // category refresh, is reloaded with every loaded page instead of only page one.
                if (targetAdsData.directRefresh) {

                    loadRefreshData(cateData, false, key, params, listener)

                } else {

                    fetchAdData(cateData, params, key, listener)

                }

            }

        } else {

            fetchAdData(cateData, params, key, listener)

        }

    }



    // Loads the next page of the cached list, or of the search result when a keyword is set

    private fun loadNextAdList(

        cateData: MutableMap<String, CatePageEntry>,

        key: String,

        params: AdListParamBase,

        listener: GreenpBaseListener

    ) {

        val targetAdsData = cateData[key]

        if (targetAdsData != null) {

            // Pages hold 200 entries, matching fetchAdData and the 200 * lastPage limit in
            // refreshAdData.
            params.limit = "200"

            // With no keyword the cached entry pages on and the WRONG_PARAMETER error is dropped;
            // with a keyword the search entry for that keyword pages instead.
            paramValidator(params.keyword, "keyword", { updateNextPage(targetAdsData, params, listener) }, { keywordString ->

                val targetSearchData = calledSearchData[keywordString]

                if (targetSearchData != null) {

                    // "search_refresh" is sent only while the search entry is still the local
                    // filter result.
                    if (targetSearchData.isBaseData) params.refresh = "search_refresh"

                    updateNextPage(targetSearchData, params, listener)

                } else {

                    // A keyword with no search entry means loadSearchData was not run for it.
                    val error = GreenpError.WRONG_PARAMETER

                    error.message = "please remove keyword!"

                    listener.onFail(error)

                }

            })

        }

    }



    // Filters the cached list by title and stores the result under the keyword

    private fun loadSearchData(

        cateData: MutableMap<String, CatePageEntry>,

        key: String,

        params: AdListParamBase,

        listener: GreenpBaseListener

    ) {

        val targetAdsData = cateData[key]

        // A missing entry ends the call without notifying the listener.
        if (targetAdsData != null) {

            // An empty keyword fails with WRONG_PARAMETER; otherwise title matching is
            // case-sensitive, so "Game" matches "Game Box" but not "game box".
            paramValidator(params.keyword, "Keyword", { listener.onFail(it) }, { keywordString ->

                val filterList =

                    targetAdsData.adList.filter { entry ->

                        entry.title.contains(keywordString)

                    }.toMutableList()

                // A keyword searched again overwrites its earlier entry and any pages loaded for
                // it.
                calledSearchData[keywordString] = CatePageEntry(1, 0, true, mutableListOf())

                calledSearchData[keywordString]?.let { it.adList = filterList }

                this.adList = filterList

                listener.onSuccess()

            })

        }

    }



    // Registers a sub category list only once
    fun setSubCateList(key: String, subCateDataList: MutableList<AdData>) {

        // A key already present keeps its entry, including pages loaded since.
        if (!calledSubCateData.containsKey(key))
            // Marked as base data, so the first updateNextPage call reloads page 1 from the
            // server.
            calledSubCateData[key] = CatePageEntry(1, 0, true, subCateDataList)

    }



    // Reloads every page already loaded for the cached entry or the search result
    private fun loadRefreshData(

        cateData: MutableMap<String, CatePageEntry>,

        isSubRequest: Boolean,

        key: String,

        params: AdListParamBase,

        listener: GreenpBaseListener

    ) {

        // Page stays 1 while refreshAdData widens the limit, so one request returns every page
        // loaded so far.
        params.refresh = "with_adjoin"

        params.page = "1"



        // When neither the entry nor the search entry exists, the listener is never called.
        paramValidator(params.keyword, "Keyword", {

            val cateEntry = cateData[key]

            if (cateEntry != null) {

                refreshAdData(cateEntry, isSubRequest, params, listener)

            }

        }, { keywordString ->

            val searchData = this.calledSearchData[keywordString]

            if (searchData != null) {

                refreshAdData(searchData, isSubRequest, params, listener)

            }

        })

    }

    // Fetches the first page and caches it under the key
    private fun fetchAdData(
        cateData: MutableMap<String, CatePageEntry>,
        params: AdListParamBase,
        key: String,
        listener: GreenpBaseListener
    ) {
        // A first load always asks for page 1 and rebuilds the entry from scratch.
        params.page = "1"
        params.limit = "200"

        makeRepository(params).getBaseResponse({

            val adData = getParsingData(it)

            // The entry stores page 1 as loaded and the response's totalPage as the last page.
            cateData[key] = CatePageEntry(1, it.totalPage, false, adData)

            this.adList = adData

            listener.onSuccess()

        }, {

            listener.onFail(it)

        }, {

            listener.onError(it)

        })
    }

    /**
     * Advances one entry by a page: base data is swapped for the server's first page, an exhausted
     * entry reports NO_MORE_DATA, and otherwise the next page is appended.
     */
    private fun updateNextPage(

        target: CatePageEntry,

        params: AdListParamBase,

        listener: GreenpBaseListener

    ) {

        if (target.isBaseData) {

            // Base data is replaced by the first page from the server

            params.page = "1"

            makeRepository(params).getBaseResponse({

                target.apply {

                    isBaseData = false

                    endPage = it.totalPage

                }

                // Equal sizes are read as the server adding nothing to the base list: 12 local
                // entries against 12 returned gives NO_MORE_DATA.
                if (target.adList.size != it.adData.size) {

                    val adData = getParsingData(it)

                    target.adList = adData

                    this.adList = adData

                    listener.onSuccess()

                } else {

                    listener.onFail(GreenpError.NO_MORE_DATA)

                }

            }, {

                listener.onFail(it)

            }, {

                listener.onError(it)

            })

        } else {

            // No further page to load

            if (target.endPage <= 1 || target.lastPage >= target.endPage) {

                // With entries present, the existing list is published with onSuccess and
                // NO_MORE_DATA is then reported as well.
                if (target.adList.size > 0) {

                    this.adList = target.adList

                    listener.onSuccess()

                    listener.onFail(GreenpError.NO_MORE_DATA)

                } else listener.onFail(GreenpError.NO_MORE_DATA)

            } else {



                // lastPage moves forward before the request so params.page names the new page;
                // lastPage 2 with endPage 5 requests page 3.
                target.apply { lastPage++ }

                params.page = target.lastPage.toString()

                makeRepository(params).getBaseResponse({

                    val adData = getParsingData(it)

                    // A new list so the cached one is not changed in place
                    val newList = mutableListOf<AdData>().apply {
                        addAll(target.adList)
                        addAll(adData)
                    }

                    target.adList = newList

                    this.adList = newList

                    listener.onSuccess()

                }, {

                    // Rolled back on failure so the same page is requested again next time.
                    target.apply { lastPage-- }

                    listener.onFail(it)

                }, {

                    target.apply { lastPage-- }

                    listener.onError(it)

                })

            }

        }

    }



    // Requests all pages loaded so far in one call

    private fun refreshAdData(

        target: CatePageEntry,

        isSubRequest: Boolean,

        params: AdListParamBase,

        listener: GreenpBaseListener

    ) {

        // lastPage 3 gives a limit of 600 with page 1, covering all three loaded pages in one
        // response.
        val limitValue = 200 * target.lastPage

        params.limit = limitValue.toString()

        makeRepository(params).getBaseResponse({

            val adData = getParsingData(it)

            target.adList = adData

            this.adList = adData

            // After a sub category refresh the parent category list is emptied and flagged
            // directRefresh, so loadOrFetch later reloads it in full; a category refresh clears
            // the flag.
            if (isSubRequest) calledCateData[params.cate]?.adList = mutableListOf()

            calledCateData[params.cate]?.directRefresh = isSubRequest

            listener.onSuccess()

        }, { listener.onFail(it) }, { listener.onError(it) })

    }

    /**
     * Sorting builds a new list, so adList and the cached entries keep server order; recommended
     * order or no sort mode returns adList itself.
     */
    fun getAdsData(): List<AdData> {
        val sortedList = sortConditionally(adList)
        return sortedList?.also {
            sortTemp = it
        } ?: adList
    }

    // Maps the response entries to AdData
    private fun getParsingData(adListResponse: AdListResponse): ArrayList<AdData> {
        // adCate is passed twice, a missing or non-numeric sub category becomes -1, and a null sub
        // type or package becomes "".
        return adListResponse.adData.map { entry ->
            with(entry) {
                AdData(
                    adIdx,
                    adCate,
                    adSubCate?.toIntOrNull() ?: -1,
                    adType,
                    adSubType ?: "",
                    adFeedImage,
                    adIconImage,
                    adName,
                    adJoinShortInfo,
                    adJoinInfo,
                    adSalePrice,
                    adRewardPrice,
                    adPriceType,
                    adCate,
                    adPackage ?: "",
                    turnType,
                    multiTotalCount,
                    multiCurrentCount
                )
            }
        } as ArrayList<AdData>
    }

    /**
     * Null means no sorting applies, which getAdsData takes as use adList as is.
     */
    private fun sortConditionally(list: List<AdData>): List<AdData>? {

        if (isSortMode) {

            when (sortType) {

                SortType.SORT_HIGH -> return list.sortedByDescending { it.pointRaw }.toMutableList()

                SortType.SORT_LOW -> return list.sortedBy { it.pointRaw }.toMutableList()

                else -> {} // recommended order stays unsorted

            }

        }

        return null

    }



    /*
        Public methods; an empty category falls back to the "All" key
     */
    fun addNextAdList(params: AdListParamBase, listener: GreenpBaseListener) {

        // Empty cate uses "All"; cate alone uses its key in calledCateData; cate plus subCate uses
        // the sub category key in calledSubCateData. Validation errors here are dropped.
        paramValidator(params.cate, "Cate", {

            loadNextAdList(this.calledCateData, "All", params, listener)

        }, { category ->

            paramValidator(params.subCate, "SubCate", {

                loadNextAdList(this.calledCateData, category, params, listener)

            }, { subCategory ->

                loadNextAdList(this.calledSubCateData, subCategory, params, listener)

            })

        })
    }

    /**
     * Same key routing as addNextAdList, ending in loadOrFetch.
     */
    fun getAdListData(params: AdListParamBase, listener: GreenpBaseListener) {

        paramValidator(params.cate, "Cate", {

            loadOrFetch(this.calledCateData, "All", params, listener)

        }, { category ->

            paramValidator(params.subCate, "SubCate", {

                loadOrFetch(this.calledCateData, category, params, listener)

            }, { subCategory ->

                loadOrFetch(this.calledSubCateData, subCategory, params, listener)

            })

        })

    }

    /**
     * Only the sub category route passes isSubRequest true, which triggers the parent clearing in
     * refreshAdData.
     */
    fun getAdListDataRefresh(params: AdListParamBase, listener: GreenpBaseListener) {

        paramValidator(params.cate, "Cate", {

            loadRefreshData(this.calledCateData, false, "All", params, listener)

        }, { category ->

            paramValidator(params.subCate, "SubCate", {

                loadRefreshData(this.calledCateData, false, category, params, listener)

            }, { subCategory ->

                loadRefreshData(this.calledSubCateData, true, subCategory, params, listener)

            })

        })

    }

    /**
     * Same routing, ending in a local title filter with no request.
     */
    fun getSearchData(params: AdListParamBase, listener: GreenpBaseListener) {

        paramValidator(params.cate, "Cate", {

            loadSearchData(this.calledCateData, "All", params, listener)

        }, { category ->

            paramValidator(params.subCate, "SubData", {

                loadSearchData(this.calledCateData, category, params, listener)

            }, { subCategory ->

                loadSearchData(this.calledSubCateData, subCategory, params, listener)

            })

        })

    }

    /**
     * Takes effect on the next getAdsData call; cached lists stay unchanged.
     */
    fun setSortMode(mode : SortType) {
        isSortMode = true
        this.sortType = mode
    }

    /**
     * Restores the default so getAdsData returns adList unsorted.
     */
    fun removeSortMode() {
        isSortMode = false
        sortType = SortType.SORT_RECOMM
    }



    private fun makeRepository(params: AdListParamBase): GreenpBaseRepository<AdListResponse> {
        // The request parameters are sent as a query map
        val gson = Gson()
        // Params go through JSON and back into a map, so each property becomes a query key under
        // its Gson name, and null properties are left out by Gson's default.
        val queryMap = gson.fromJson(gson.toJson(params), Map::class.java) as Map<String, String>

        // The first argument is decrypted at each call with a key made from a class's simple name.
        return GreenpBaseRepository(

            apiService.getAds(
                AesTextCrypto.decrypt(
                    "AQIDBAUGBwgJCgsM:6xEjhnop0TGtv8pO+7jacRF6KwjQ7A==",
                    AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
                ),
                queryMap
            )

        )

    }

    // Calls onValid with the value, or onEmpty with a WRONG_PARAMETER error when it is null or empty
    private fun paramValidator(
        param: String?,
        paramName: String?,
        onEmpty: (GreenpError) -> Unit,
        onValid: (String) -> Unit
    ) {
        // Null and "" both go to onEmpty.
        if (!param.isNullOrEmpty()) {
            onValid(param)
        } else {
            // The shared error value gets its message set before it is passed on.
            val error = GreenpError.WRONG_PARAMETER
            error.message = "${paramName ?: "which param"} string is empty!!"
            onEmpty(error)
        }
    }
}
