/*
 * Registers extra user information: sendProfile converts EtcInfoRegistParam into a sendUserInfo
 * call and routes the response to a GreenpBaseListener.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.EtcInfoRegistParam
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson

/**
 * packageName    : com.belnerex.sdk.greenp.v3.model.repository
 * fileName       : GreenpProfileRepository
 * description    : 유저 정보 등록  Repository
 */
class GreenpProfileRepository(private val apiService: GreenpApiService) {

    fun sendProfile(params: EtcInfoRegistParam, listener: GreenpBaseListener) {
        // As in the other repositories, the first argument comes from decrypting a fixed string
        // with the Endpoints-derived key, and the parameter map comes from a Gson round trip of
        // params.
        val call = apiService.sendUserInfo(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:6xEjhnos0DSbsMZi7oDRSxUxO1LV9DD4",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ),
            Gson().fromJson(Gson().toJson(params), Map::class.java) as Map<String, String>
        )
        // A new GreenpBaseRepository wraps each call, and this class holds nothing but apiService,
        // so no state carries over between sendProfile invocations.
        GreenpBaseRepository(call).getBaseResponse(
            { listener.onSuccess() },
            { listener.onFail(it) },
            { listener.onError(it) }
        )
    }
}
