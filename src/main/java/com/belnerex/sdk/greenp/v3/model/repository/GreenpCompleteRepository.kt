/*
 * Sends a reward completion call built from RewardRequestParam and reports its outcome to the
 * caller's GreenpBaseListener through GreenpBaseRepository.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.RewardRequestParam
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson

/**
 * packageName    : com.belnerex.sdk.greenp.v3.model.repository
 * fileName       : GreenpCompleteRepository
 * description    : 포인트 정산 확인 Repository
 */
class GreenpCompleteRepository(private val apiService: GreenpApiService) {

    fun directionComplete(params: RewardRequestParam, listener: GreenpBaseListener) {
        // The first argument is decrypted at runtime with a key made from the simple class name of
        // GreenpApiConfig.Endpoints, so renaming that class changes what makeKey receives.
        val call = apiService.sendComplete(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:6xEjhnop0TGtsMxQ/4vRYAN6KwjQ7A==",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ),
            Gson().fromJson(Gson().toJson(params), Map::class.java) as Map<String, String>
        )
        // Success passes no payload on to the listener, while fail and error values are forwarded
        // as given.
        GreenpBaseRepository(call).getBaseResponse(
            { listener.onSuccess() },
            { listener.onFail(it) },
            { listener.onError(it) }
        )
    }
}
