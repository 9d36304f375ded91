/*
 * Sends device registration parameters to a registration endpoint and reports the outcome to a
 * listener through three callbacks. The URL is decrypted on each call, and GreenpBaseRepository
 * routes the service result to success, fail or error.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.DeviceRegistParamBase
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.model.util.toMap
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpOperationListener
import com.google.gson.Gson

class GreenpUserRegistRepository(private val apiService: GreenpApiService) {

    fun getRegistData(params: DeviceRegistParamBase, listener: GreenpOperationListener) {
        val gson = Gson()
        // Round-trips the params through JSON to get a map keyed by field name for the request.
        val map = gson.fromJson(gson.toJson(params), Map::class.java) as Map<String, String>

        val url = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:6xEjhnos0DSbsMZi/YLTfRUgbRTJ7TE=", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))
        GreenpBaseRepository(apiService.sendRegist(url, map.toMap()))
            .getBaseResponse(
                {
                    // An age or gender of "0" makes the user unverified. For example, age "15"
                    // with gender "1" is verified and not a minor, while age "10" with gender "1"
                    // is a minor.
                    val isVerified = it.data.age != "0" && it.data.gender != "0"
                    val isMinor = if (isVerified) (it.data.age.toInt() < 13) else false
                    listener.onSuccess(isVerified, isMinor)
                },
                {
                    listener.onFail(it)
                },
                {
                    listener.onError(it)
                }
            )
    }

}
