/*
 * Declares Retrofit suspend GET calls that read static JSON files under the version path, each
 * returned as a Response so callers check the status and body themselves. Five calls decode into
 * VersionInfo, while wait info and the test object list come wrapped in ApiResponse.
 */
package com.ixretor.whosfanglobal.api.apiv3.version

import response.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import waiting.WaitInfo

interface IxretorVesrionCheck {

    @GET("version/chat_version.json")
    suspend fun getChatVersion(): Response<VersionInfo>

    @GET("version/aos_app.json")
    suspend fun getSamsungVersion(): Response<VersionInfo>

    @GET("version/aos_app_google.json")
    suspend fun getGoogleVersion(): Response<VersionInfo>

    @GET("version/aos_app_google_test.json")
    suspend fun getTestGoogleVersion(): Response<VersionInfo>

    @GET("version/get_wait_info.json")
    suspend fun getWaitInfo(): Response<ApiResponse<WaitInfo>>

    @GET("version/objlist_test.json")
    suspend fun testObjList(): Response<ApiResponse<String>>

    @GET("version/web_version.json")
    suspend fun getWebVersion(): Response<VersionInfo>

}
