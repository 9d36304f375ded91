/*
 * Wraps the two search endpoints of ApiService in single-value flows. Each suspend method makes
 * its request right away, then returns a flow that emits the response's data when the HTTP call
 * succeeded and the body's isSuccess flag is not false, or emits null otherwise.
 * flowOn(Dispatchers.IO) only governs emitting that ready value, so the request itself runs in the
 * caller's coroutine context.
 */
package com.ixretor.whosfanglobal.search.repository

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.api.data.content.HashtagList
import com.ixretor.whosfanglobal.api.data.search.SearchStarList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import service.ApiService
import java.io.IOException

class SearchRepository(private val service: ApiService) : BaseRepository() {

    suspend fun getHashTagPopular(): Flow<HashtagList?> {
        val apiResponse = service.getHashTagPopular()
        // A 200 response whose body reports isSuccess = false falls through to the null flow, the
        // same as an HTTP error.
        if (apiResponse.isSuccessful && apiResponse.body()?.isSuccess != false) {
            val result = apiResponse.body()!!
            return flowOf(result.data).flowOn(Dispatchers.IO)
        }
        return flowOf(null).flowOn(Dispatchers.IO)
    }

    /**
     * offset and limit go to the service unchanged; returns the same single-value flow as
     * getHashTagPopular, also null when no connection is made.
     */
    suspend fun searchStars(keyword: String, offset: Int, limit: Int): Flow<SearchStarList?> {
        // A connection failure ends the method early with the null flow instead of throwing to the
        // caller.
        val apiResponse = try { service.searchStars(keyword, offset, limit) } catch (e: IOException) { return flowOf(null).flowOn(Dispatchers.IO) }
        if (apiResponse.isSuccessful && apiResponse.body()?.isSuccess != false) {
            val result = apiResponse.body()!!
            return flowOf(result.data).flowOn(Dispatchers.IO)
        }
        return flowOf(null).flowOn(Dispatchers.IO)
    }
}
