/*
 * Reports a visit for an ad status. It sends the status fields as a string map to an endpoint
 * whose URL is decrypted with a key built from the endpoints class name. The listener is optional,
 * so each callback is null-safe, and a call without a listener sends the request and ignores the
 * result.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.AdStatusParam
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson

class GreenpVisitRepository(private val apiService: GreenpApiService) {

    fun sendVisit(params: AdStatusParam, listener: GreenpBaseListener? = null) {
        val url = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:6xEjhno+3DGbp41V+4rY", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))
        Gson().run {
            val map = fromJson(toJson(params), Map::class.java) as Map<String, String>
            GreenpBaseRepository(apiService.sendVisit(url, map)).getBaseResponse(
                { listener?.onSuccess() },
                { listener?.onFail(it) },
                { listener?.onError(it) }
            )
        }

    }

}
