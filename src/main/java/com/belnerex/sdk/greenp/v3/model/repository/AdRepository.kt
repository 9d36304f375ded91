/*
 * Caches ad lists fetched from AdApiService by category, subcategory and search keyword, and keeps
 * the most recently loaded list in adList for getAdsData to return. Each public call chooses a
 * cache map and key through paramValidator: with no cate the key is "All" in calledCateData, with
 * a cate but no subCate the key is the cate in calledCateData, and with both the key is the
 * subCate in calledSubCateData. The private loaders then fill, page, refresh or filter the
 * CatePageEntry under that key, replace adList and report through the AdCallback. Network results
 * arrive in getBaseResponse callbacks, so getAdsData reflects a load only after onSuccess. Sorting
 * is applied only when the list is read, using the mode given to setSortMode.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdListParam
import com.belnerex.sdk.greenp.v3.AdListResponse
import com.belnerex.sdk.greenp.v3.CatePageEntry
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.model.entity.SortType
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AdRepository(private val apiService: AdApiService) {
    /**
     * Together with sortType, decides whether getAdsData returns a sorted copy or adList as it is.
     */
    private var isSortMode = false
    /**
     * Every success path replaces this list before calling onSuccess, so it always holds the
     * result of the latest completed load, page, refresh or search.
     */
    private var adList: List<AdData> = ArrayList()
    /**
     * Keyed by cate, or by "All" when no cate is given.
     */
    private val calledCateData: MutableMap<String, CatePageEntry> = LinkedHashMap()
    private val calledSubCateData: MutableMap<String, CatePageEntry> = LinkedHashMap()
    /**
     * Keyed by search keyword; entries are created by loadSearchData and then paged by
     * loadNextAdList.
     */
    private var calledSearchData: MutableMap<String, CatePageEntry> = LinkedHashMap()
    private var sortTemp: List<AdData> = ArrayList()
    private var sortType = SortType.SORT_RECOMM

    /**
     * Always requests page 1 with a limit of 200 and overwrites any existing entry under the key,
     * so earlier pages are dropped.
     */
    private fun fetchAdData(
        temp: MutableMap<String, CatePageEntry>,
        params: AdListParam,
        key: String,
        listener: AdCallback
    ) {
        params.page = "1"
        params.limit = "200"
        makeRepository(params).getBaseResponse({ adListResponse ->
            val list = getParsingData(adListResponse)
            temp[key] = CatePageEntry(1, adListResponse.totalPage, false, list)
            adList = list
            listener.onSuccess()
        }, { gError ->
            listener.onFail(gError)
        }, { error ->
            listener.onError(error)
        })
    }

    /**
     * Null adSubType and adPackage become "", and a non-numeric adSubCate becomes -1; for example
     * "12" maps to 12 and "" maps to -1.
     */
    private fun getParsingData(response: AdListResponse): ArrayList<AdData> {
        val list = ArrayList<AdData>()
        for (data in response.adData) {
            list.add(
                AdData(
                    data.adIdx,
                    data.adCate,
                    data.adSubCate.toIntOrNull() ?: -1,
                    data.adType,
                    data.adSubType ?: "",
                    data.adFeedImage,
                    data.adIconImage,
                    data.adFeedImageGif,
                    data.adIconImageGif,
                    data.adName,
                    data.adJoinShortInfo,
                    data.adJoinInfo,
                    data.adSalePrice,
                    data.adRewardPrice,
                    data.adPriceType,
                    data.adCate,
                    data.adPackage ?: "",
                    data.turnType,
                    data.multiTotalCount,
                    data.multiCurrentCount
                )
            )
        }
        return list
    }

    /**
     * If no entry exists under the key, nothing is requested and the listener is never called.
     */
    private fun loadNextAdList(
        temp: MutableMap<String, CatePageEntry>,
        key: String,
        params: AdListParam,
        listener: AdCallback
    ) {
        val catePageEntry = temp[key]
        if (catePageEntry != null) {
            params.limit = "200"
            // paramValidator runs its first lambda when the keyword is empty, so this branch is
            // plain paging of the cached entry.
            paramValidator(params.keyword, "keyword", {
                updateNextPage(catePageEntry, params, listener)
            }, {
                // With a keyword, paging continues on the search results instead
                calledSearchData[params.keyword]?.let { searchEntry ->
                    if (searchEntry.isBaseData) {
                        // Search entries start as base data because they were filtered locally, so
                        // their first page request goes to the server with this refresh value.
                        params.refresh = "search_refresh"
                    }
                    updateNextPage(searchEntry, params, listener)
                } ?: run {
                    val error = ErrorCode.WRONG_PARAMETER
                    error.message = "please remove keyword!"
                    listener.onFail(error)
                }
            })
        }
    }

    /**
     * A cached non-empty list is served with no request; an empty list is refreshed when
     * directRefresh is set and fetched again otherwise.
     */
    private fun loadOrFetch(
        temp: MutableMap<String, CatePageEntry>,
        key: String,
        params: AdListParam,
        listener: AdCallback
    ) {
        temp[key]?.let { entry ->
            adList = entry.adList
            if (adList.isNotEmpty()) {
                listener.onSuccess()
            } else if (entry.directRefresh) {
                // directRefresh is set only by a subcategory refresh in refreshAdData, which also
                // empties this category's list.
                loadRefreshData(temp, false, key, params, listener)
            } else {
                fetchAdData(temp, params, key, listener)
            }
        } ?: fetchAdData(temp, params, key, listener)
    }

    /**
     * Refreshes the keyword's search entry when a keyword is set and the keyed entry otherwise; if
     * that entry is missing, no callback runs.
     */
    private fun loadRefreshData(
        temp: MutableMap<String, CatePageEntry>,
        isSubRequest: Boolean,
        key: String,
        params: AdListParam,
        listener: AdCallback
    ) {
        params.refresh = "with_adjoin"
        params.page = "1"
        paramValidator(params.keyword, "Keyword", {
            temp[key]?.let { refreshAdData(it, isSubRequest, params, listener) }
        }, { word ->
            calledSearchData[word]?.let { refreshAdData(it, isSubRequest, params, listener) }
        })
    }

    /**
     * Filters the cached list locally with a case-sensitive title match and sends no request;
     * without a cached entry nothing is reported.
     */
    private fun loadSearchData(
        temp: MutableMap<String, CatePageEntry>,
        key: String,
        params: AdListParam,
        listener: AdCallback
    ) {
        val calledAdList = temp[key]
        if (calledAdList != null) {
            paramValidator(params.keyword, "Keyword", {
                listener.onFail(it)
            }, { word ->
                val list = calledAdList.adList.filter { it.title.contains(word) }.toMutableList()
                // Stored as base data with an end page of 0, so the next page request on this
                // keyword first reloads page 1 from the server.
                calledSearchData[word] = CatePageEntry(1, 0, true, ArrayList())
                calledSearchData[word]?.adList = list
                adList = list
                listener.onSuccess()
            })
        }
    }

    /**
     * Turns the params object into a string query map through a Gson round trip; fields that are
     * null are left out, because Gson does not write nulls by default.
     */
    private fun makeRepository(params: AdListParam): CallRequest<AdListResponse> {
        val gson = Gson()
        val json = gson.toJson(params)
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        val map: Map<String, Any> = gson.fromJson(json, mapType)
        // Gson reads whole numbers back as doubles; send them without the fraction
        val query = map.mapValues { (_, value) ->
            if (value is Double && value % 1 == 0.0) {
                value.toInt().toString()
            } else {
                value.toString()
            }
        }
        // makeKey takes this class's simple name, so the decrypted first argument to getAds
        // depends on that name.
        val simpleName = GreenpApiConfig.Endpoints.javaClass.simpleName
        val ads = apiService.getAds(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:Zg/74ftsDcoPJqwkHp6+d3WO88hbXCYttLQPnbqZX1U=",
                AesTextCrypto.makeKey(simpleName)
            ),
            query
        )
        return CallRequest(ads)
    }

    /**
     * The empty-value handler comes before the valid one; for example, an empty value with the
     * name "Cate" gives the message "Cate string is empty!!", and a null name gives "which param
     * string is empty!!".
     */
    private fun paramValidator(
        value: String?,
        name: String?,
        onError: (ErrorCode) -> Unit,
        onValid: (String) -> Unit
    ) {
        if (!value.isNullOrEmpty()) {
            onValid(value)
            return
        }
        val error = ErrorCode.WRONG_PARAMETER
        error.message = (name ?: "which param") + " string is empty!!"
        onError(error)
    }

    /**
     * Reloads every page fetched so far in one request; after lastPage 3, the limit becomes "600"
     * at page 1, which loadRefreshData sets.
     */
    private fun refreshAdData(
        pageEntry: CatePageEntry,
        isSubRequest: Boolean,
        params: AdListParam,
        listener: AdCallback
    ) {
        // Reload every page loaded so far in a single request
        params.limit = (pageEntry.lastPage * 200).toString()
        makeRepository(params).getBaseResponse({ adListResponse ->
            val list = getParsingData(adListResponse)
            pageEntry.adList = list
            adList = list
            // After a subcategory refresh, the parent category's list is emptied and marked
            // directRefresh, so the next getAdListData for it refreshes rather than serving a
            // stale list; a non-sub refresh clears the flag again.
            if (isSubRequest) {
                calledCateData[params.cate]?.adList = ArrayList()
            }
            calledCateData[params.cate]?.directRefresh = isSubRequest
            listener.onSuccess()
        }, { gError ->
            listener.onFail(gError)
        }, { error ->
            listener.onError(error)
        })
    }

    /**
     * Returns a new list sorted by pointRaw only in sort mode with SORT_HIGH or SORT_LOW; null
     * tells the caller to use adList unchanged.
     */
    private fun sortConditionally(list: List<AdData>): List<AdData>? {
        if (isSortMode) {
            val comparator: Comparator<AdData> = when (sortType) {
                SortType.SORT_HIGH -> compareByDescending { it.pointRaw }
                SortType.SORT_LOW -> compareBy { it.pointRaw }
                else -> return null
            }
            return list.sortedWith(comparator).toMutableList()
        }
        return null
    }

    private fun updateNextPage(
        catePageEntry: CatePageEntry,
        params: AdListParam,
        listener: AdCallback
    ) {
        // A base-data entry is reloaded from page 1, takes totalPage as its end page, and reports
        // NO_MORE_DATA when the server returns as many items as are already held.
        if (catePageEntry.isBaseData) {
            params.page = "1"
            makeRepository(params).getBaseResponse({ adListResponse ->
                catePageEntry.isBaseData = false
                catePageEntry.endPage = adListResponse.totalPage
                if (catePageEntry.adList.size != adListResponse.adData.size) {
                    val list = getParsingData(adListResponse)
                    catePageEntry.adList = list
                    adList = list
                    listener.onSuccess()
                } else {
                    listener.onFail(ErrorCode.NO_MORE_DATA)
                }
            }, { gError ->
                listener.onFail(gError)
            }, { error ->
                listener.onError(error)
            })
            return
        }
        // With lastPage 2 and endPage 5, this requests page "3" and appends the results; lastPage
        // moves forward only on success, so a failed page is requested again next time.
        if (catePageEntry.endPage > 1 && catePageEntry.lastPage < catePageEntry.endPage) {
            val nextPage = catePageEntry.lastPage + 1
            params.page = nextPage.toString()
            makeRepository(params).getBaseResponse({ adListResponse ->
                catePageEntry.lastPage = nextPage
                val list = getParsingData(adListResponse)
                val merged = ArrayList<AdData>()
                merged.addAll(catePageEntry.adList)
                merged.addAll(list)
                catePageEntry.adList = merged
                adList = merged
                listener.onSuccess()
            }, { gError ->
                listener.onFail(gError)
            }, { error ->
                listener.onError(error)
            })
            return
        }
        // With every page loaded, a non-empty entry reports success and then NO_MORE_DATA in the
        // same call; an empty entry reports only NO_MORE_DATA.
        if (catePageEntry.adList.size > 0) {
            adList = catePageEntry.adList
            listener.onSuccess()
            listener.onFail(ErrorCode.NO_MORE_DATA)
        } else {
            listener.onFail(ErrorCode.NO_MORE_DATA)
        }
    }

    /**
     * Routes to the same cache key that getAdListData used, so a category has to be loaded before
     * it can be paged.
     */
    fun addNextAdList(params: AdListParam, listener: AdCallback) {
        paramValidator(params.cate, "Cate", {
            loadNextAdList(calledCateData, "All", params, listener)
        }, { cate ->
            paramValidator(params.subCate, "SubCate", {
                loadNextAdList(calledCateData, cate, params, listener)
            }, { subCate ->
                loadNextAdList(calledSubCateData, subCate, params, listener)
            })
        })
    }

    fun getAdListData(params: AdListParam, listener: AdCallback) {
        paramValidator(params.cate, "Cate", {
            loadOrFetch(calledCateData, "All", params, listener)
        }, { cate ->
            paramValidator(params.subCate, "SubCate", {
                loadOrFetch(calledCateData, cate, params, listener)
            }, { subCate ->
                loadOrFetch(calledSubCateData, subCate, params, listener)
            })
        })
    }

    /**
     * Only a refresh that has both cate and subCate passes isSubRequest as true.
     */
    fun getAdListDataRefresh(params: AdListParam, listener: AdCallback) {
        paramValidator(params.cate, "Cate", {
            loadRefreshData(calledCateData, false, "All", params, listener)
        }, { cate ->
            paramValidator(params.subCate, "SubCate", {
                loadRefreshData(calledCateData, false, cate, params, listener)
            }, { subCate ->
                loadRefreshData(calledSubCateData, true, subCate, params, listener)
            })
        })
    }

    /**
     * When a sorted copy is made, it is also kept in sortTemp; adList itself stays in load order.
     */
    fun getAdsData(): List<AdData> {
        val list = sortConditionally(adList)
        if (list != null) {
            sortTemp = list
            return list
        }
        return adList
    }

    /**
     * The missing-parameter name here is "SubData", so that text shows up in the error message.
     */
    fun getSearchData(params: AdListParam, listener: AdCallback) {
        paramValidator(params.cate, "Cate", {
            loadSearchData(calledCateData, "All", params, listener)
        }, { cate ->
            paramValidator(params.subCate, "SubData", {
                loadSearchData(calledCateData, cate, params, listener)
            }, { subCate ->
                loadSearchData(calledSubCateData, subCate, params, listener)
            })
        })
    }

    /**
     * Resets to SORT_RECOMM, which sortConditionally treats as unsorted.
     */
    fun removeSortMode() {
        isSortMode = false
        sortType = SortType.SORT_RECOMM
    }

    fun setSortMode(mode: SortType) {
        isSortMode = true
        sortType = mode
    }

    /**
     * Seeds a subcategory entry only when the key is absent; as base data, its first next-page
     * request reloads page 1 from the server.
     */
    fun setSubCateList(key: String, subCateDataList: List<AdData>) {
        if (!calledSubCateData.containsKey(key)) {
            calledSubCateData[key] = CatePageEntry(1, 0, true, subCateDataList)
        }
    }
}
