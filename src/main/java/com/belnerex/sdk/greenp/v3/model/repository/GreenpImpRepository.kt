/*
 * Reports an impression: sendImp turns a BaseRequestParam into a sendImpression call and lets
 * GreenpBaseRepository deliver the result to the listener.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.BaseRequestParam
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson

/**
 * packageName    : com.belnerex.sdk.greenp.v3.model.repository
 * fileName       : GreenpImpRepository
 * description    : 노출 추적 Repository
 */
class GreenpImpRepository(private val apiService: GreenpApiService) {

    fun sendImp(params: BaseRequestParam, listener: GreenpBaseListener) {
        // Gson serializes params to JSON and parses it back into a map keyed by field name, so
        // fields Gson skips, such as nulls by default, are absent from the request.
        val call = apiService.sendImpression(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:6xEjhnoh2DLcu9dQ4w==",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ),
            Gson().fromJson(Gson().toJson(params), Map::class.java) as Map<String, String>
        )
        // Success is reduced to a bare onSuccess(), while fail and error values reach the listener
        // unchanged.
        GreenpBaseRepository(call).getBaseResponse(
            { listener.onSuccess() },
            { listener.onFail(it) },
            { listener.onError(it) }
        )
    }
}
