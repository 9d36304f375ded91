/*
 * Posts to a URL given with each call, sends the parameters in the query string and reads the
 * reply as UAdSettingDTO.
 */
package com.belnerex.sdk.adsu

import com.belnerex.sdk.adsu.model.UAdSettingDTO
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    @POST
    fun getData(@Url endpoint: String, @QueryMap param: Map<String, String>): Call<UAdSettingDTO>
}
