/*
 * Forwards HATS calls to the api from ApiIxretorService. getAccessToken passes no argument, so
 * every token request sends client_credentials.
 */
package com.ixretor.whosfanglobal.data.api.ixretor.hats.api

import com.ixretor.whosfanglobal.data.api.ixretor.ApiIxretorService
import com.ixretor.whosfanglobal.presentation.hats.model.AlbumAuthDTO

class HATSApiService: ApiIxretorService<HATSApi>(HATSApi::class.java) {

    suspend fun getAccessToken()
            = api.getAccessToken()

    suspend fun authAlbum(
        data: List<AlbumAuthDTO.AuthAlbumDataDTO.SalesData>
    ) = api.authAlbum(data)
}
