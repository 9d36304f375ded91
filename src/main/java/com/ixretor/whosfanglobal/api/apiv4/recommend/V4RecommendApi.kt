/*
 * Retrofit declaration of the v4 recommendation PUT, with the recommender code as a path segment.
 */
package com.ixretor.whosfanglobal.api.apiv4.recommend

import response.ApiResponse
import retrofit2.Response
import retrofit2.http.PUT
import retrofit2.http.Path

interface V4RecommendApi {
	@PUT("v4/recommend/user/{recommenderCode}")
	suspend fun recommend(
        @Path("recommenderCode") recommenderCode: String,
	): Response<ApiResponse<String>>
}
