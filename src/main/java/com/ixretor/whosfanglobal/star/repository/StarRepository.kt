/*
 * Fetches star lists from StarService and wraps each result in a one-value Flow. All three methods
 * follow the same path: call the service, keep the body's data only when the response is
 * successful, and emit it, or emit null on failure or an empty body.
 */
package com.ixretor.whosfanglobal.star.repository

import network.StarService
import com.ixretor.whosfanglobal.api.data.star.StarList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class StarRepository(
    private val service: StarService
) {
    suspend fun getStarList(offset: Int, limit: Int): Flow<StarList?> {
        val apiResponse = service.getStarList(offset, limit)
        // The body is read first, then dropped by takeIf when the HTTP status is not successful,
        // so callers receive null instead of an error body.
        val data = apiResponse.body()?.takeIf {
            apiResponse.isSuccessful
        }?.let {
            it.data
        }

        return flowOf(data).flowOn(Dispatchers.IO)
    }

    suspend fun getStarListWithReco(offset: Int, limit: Int) : Flow<StarList?> {
        val apiResponse = service.getStarListWithReco(offset, limit)
        val data = apiResponse.body()?.takeIf {
            apiResponse.isSuccessful
        }?.let {
            it.data
        }

        return flowOf(data).flowOn(Dispatchers.IO)
    }

    suspend fun searchStar(keyword: String) : Flow<StarList?> {
        val apiResponse = service.searchStar(keyword)
        val data = apiResponse.body()?.takeIf {
            apiResponse.isSuccessful
        }?.let {
            it.data
        }

        return flowOf(data).flowOn(Dispatchers.IO)
    }
}
