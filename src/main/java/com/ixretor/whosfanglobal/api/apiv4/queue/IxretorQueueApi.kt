/*
 * Retrofit suspend endpoints for a waiting group: one reads the group's queue state by name, the
 * other leaves it, and both return WaitingGroupInfo inside ApiResponse.
 */
package com.ixretor.whosfanglobal.api.apiv4.queue

import response.ApiResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query
import queue.Queue as WaitingGroupInfo

/**
 * GET /waiting/group-list
 * 대기열 정보 조회
 */
interface IxretorQueueApi {
	@GET("waiting/group-list")
	suspend fun getWaitingGroupInfo(
		@Query("waitingGroupName") waitingGroupName: String,
	): Response<ApiResponse<WaitingGroupInfo>>

	/**
	 * Retrofit omits null query values, so callers may send only waitingGroupName.
	 */
	@DELETE("waiting/leave")
	suspend fun deleteQueue(
		@Query("waitingGroupName") waitingGroupName: String,
		@Query("sns_idx") snsIdx: String? = null,
		@Query("join_type") joinType: String? = null,
	): Response<ApiResponse<WaitingGroupInfo>>
}
