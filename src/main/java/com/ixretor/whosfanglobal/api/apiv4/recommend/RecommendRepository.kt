/*
 * Sends a recommendation through RecommendService and exposes it as a Flow of ApiResult, passing
 * each queue-check result to queueProcess with a success handler and a retry.
 */
package com.ixretor.whosfanglobal.api.apiv4.recommend

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import result.ApiResult

class RecommendRepository(private val recommendService: RecommendService) : BaseRepository() {
	suspend fun recommend(code: String): Flow<ApiResult<String>> {
		return recommendService.recommend(code).run {
			checkIsInQueue().transform { result ->
				// 성공 시 응답 데이터를 내보내고, 갱신이 필요하면 다시 요청
				queueProcess(
					result,
					{
						val data = body()?.data
						if (data != null) {
							emit(ApiResult.Success(data))
						} else {
							// A missing body or null data still counts as success, emitted as an
							// empty string.
							emit(ApiResult.Success(""))
						}
					},
					{ recommend(code) },
				)
			}
		}
	}
}
