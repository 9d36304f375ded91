package com.ixretor.whosfanglobal.api.ixretor.hats.repository

import response.ApiResponse
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.AccessToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import result.ApiResult
import x5.TokenStore
import y5.AuthService
import y6.AlbumData
import z5.AlbumResponse

class HATSRepository(private val authService: AuthService) : BaseRepository() {
    suspend fun authAlbum(data: List<AlbumData>): Flow<ApiResult<ApiResponse<AlbumResponse>>> {
        // The call completes before the flow is built, so each collection reuses this one
        // response. Fresh requests happen only through retryApi.
        val response = authService.authAlbum(data)
        return responseFlow(response).transform { result ->
            handleResponse(
                this,
                result,
                onSuccess = {
                    if (!response.isSuccessful) {
                        // An unsuccessful HTTP status is reported as an error even inside
                        // onSuccess.
                        emit(ApiResult.Error())
                    } else {
                        emit(ApiResult.Success(response.body()))
                    }
                },
                retryApi = { authAlbum(data) }
            )
        }
    }

    /**
     * Clears the stored token before the request, so a failed or tokenless response leaves no
     * stale token behind. Retries call this method again, which clears the store once more.
     */
    suspend fun getAccessToken(): Flow<ApiResult<AccessToken>> {
        TokenStore.clear()
        val response = authService.accessToken()
        return responseFlow(response).transform { result ->
            handleResponse(
                this,
                result,
                onSuccess = {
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
                },
                retryApi = { getAccessToken() }
            )
        }
    }
}
