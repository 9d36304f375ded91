/*
 * Forwards content calls to the api from ApiService and fixes the type value for the star-list
 * variants.
 */
package com.ixretor.whosfanglobal.data.api.lambda

class ContentKTService: ApiService<ContentKTApi>(ContentKTApi::class.java) {

    suspend fun getHashtagPopular()
    = api.hashtagPopular()

    /**
     * Sends type reco with offset 0 and limit 5, so it returns at most the first five entries.
     */
    suspend fun getRecommendStarList()
    = api.getStarList("reco", 0, 5)

    suspend fun getStarListWithReco(offset:Int, limit:Int)
            = api.getStarList("join", offset, limit)

    suspend fun getStarList(offset:Int, limit:Int)
            = api.getStarList(offset, limit)

    suspend fun searchStars(keyword: String,  offset: Int, limit: Int)
    = api.searchStars(keyword, offset, limit)

    suspend fun searchStar(keyword: String)
    = api.searchStar(keyword)
}
