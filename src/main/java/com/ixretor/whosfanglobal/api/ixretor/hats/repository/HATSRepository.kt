package com.ixretor.whosfanglobal.api.ixretor.hats.repository

import apiresponse.ApiResponse
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult
import com.ixretor.whosfanglobal.api.ixretor.hats.TokenStore
import com.ixretor.whosfanglobal.api.ixretor.hats.AuthService
import authrequest.AuthRequestBody
import authresult.AuthResult

class HATSRepository(private val authService: AuthService) : BaseRepository() {
    suspend fun authAlbum(data: List<AuthRequestBody>): Flow<ApiResult<ApiResponse<AuthResult>?>> {
        // The call completes before the flow is built, so each collection reuses this one
        // response. Each call makes one request.
        val response = authService.authAlbum(data)
        return flow {
                    if (!response.isSuccessful) {
                        // An unsuccessful HTTP status is reported as an error even inside
                        // onSuccess.
                        emit(ApiResult.Error())
                    } else {
                        emit(ApiResult.Success(response.body()))
                    }
        }
    }

    /**
     * Clears the stored token before the request, so a failed or tokenless response leaves no
     * stale token behind.
     */
    suspend fun getAccessToken(): Flow<ApiResult<OAuthToken?>> {
        TokenStore.clear()
        val response = authService.accessToken()
        return flow {
                    if (!response.isSuccessful) {
                        emit(ApiResult.Error())
                    } else {
                        // Saves only when the body carries a non-null token; success is still
                        // emitted with possibly null data.
                        response.body()?.data?.token?.let {
                            TokenStore.save(it)
                        }
                        emit(ApiResult.Success(response.body()?.data))
                    }
        }
    }
}
