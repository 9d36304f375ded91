/*
 * Turns FollowService calls for reordering, following and unfollowing into flows of
 * ApiResult<Boolean>. Each method makes one service call, wraps its response with checkIsInQueue
 * and passes each emitted item to queueProcess with two lambdas: one that emits the outcome and
 * one that calls the same method again with the same list.
 */
package com.ixretor.whosfanglobal.api.apiv4.follow

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import result.ApiResult

class FollowRepository(private val service: FollowService) : BaseRepository() {

    suspend fun changeOrder(list: ArrayList<Map<String, Int>>): Flow<ApiResult<Boolean>> {
        val result = service.changeOrder(list)
        return result.checkIsInQueue().transform { response ->
            queueProcess(response, {
                // code 100 marks a successful request
                if (result.isSuccessful && result.body() != null && result.body()?.code?.toInt() == 100) {
                    emit(ApiResult.Success(true))
                } else {
                    // Any other outcome, such as an unsuccessful response, a null body or a code
                    // other than 100, emits Loading rather than an error.
                    emit(ApiResult.Loading())
                }
            }, {
                // Runs the whole method again, so a new service request is sent with the unchanged
                // list.
                changeOrder(list)
            })
        }
    }

    suspend fun follow(list: ArrayList<String>): Flow<ApiResult<Boolean>> {
        val result = service.follow(list)
        return result.checkIsInQueue().transform { response ->
            queueProcess(response, {
                // Same check as in changeOrder: Success(true) needs a successful response, a
                // non-null body and code 100.
                if (result.isSuccessful && result.body() != null && result.body()?.code?.toInt() == 100) {
                    emit(ApiResult.Success(true))
                } else {
                    emit(ApiResult.Loading())
                }
            }, {
                follow(list)
            })
        }
    }

    suspend fun unfollow(list: ArrayList<String>): Flow<ApiResult<Boolean>> {
        val result = service.unfollow(list)
        return result.checkIsInQueue().transform { response ->
            queueProcess(response, {
                if (result.isSuccessful && result.body() != null && result.body()?.code?.toInt() == 100) {
                    emit(ApiResult.Success(true))
                } else {
                    emit(ApiResult.Loading())
                }
            }, {
                // As with follow, the retry repeats the request with the same list of ids.
                unfollow(list)
            })
        }
    }

}
