/*
 * getAlbums resolves V4AlbumAuthApi on every call and enqueues the request, so it returns at once;
 * Retrofit later gives the response or the failure to the callback.
 */
package com.ixretor.whosfanglobal.api.apiv4.auth

import network.ServiceLocator
import response.ApiResponse
import retrofit2.Callback
import javax.inject.Inject

/** The albums the signed-in user authenticated in a year (V4AlbumAuthApi), answered through the callback. */
class AuthService @Inject constructor() {
    fun getAlbums(lang: String, year: Int, callback: Callback<ApiResponse<ArrayList<AlbumItem>>?>) =
        ServiceLocator.getService(V4AlbumAuthApi::class.java).getV4MyAlbums(lang, year).enqueue(callback)
}
