/*
 * Reports a visit for the given status parameters and forwards the outcome to an optional
 * callback.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdStatusParam
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.toStringMap

internal class VisitRepository(private val apiService: AdApiService) {

    fun sendVisit(params: AdStatusParam, listener: AdCallback? = null) {

        // The key comes from the simple name of GreenpApiConfig.Endpoints, the same way as in the
        // registration call.
        val apiName = GreenpApiConfig.Endpoints.javaClass.simpleName
        val token = AesTextCrypto.decrypt(
            "AQIDBAUGBwgJCgsM:yBxIAe4tTTADfIK0uU1v6g==",
            AesTextCrypto.makeKey(apiName)
        )
        val paramFinalMap = params.toStringMap()
        val callback = apiService.sendVisit(token, paramFinalMap)

        // With a null listener the request is still sent, and the safe calls drop its result.
        CallRequest(callback).getBaseResponse(
            onSuccess = {
                listener?.onSuccess()
            },
            onFail = {
                listener?.onFail(it)
            },
            onError = {
                listener?.onError(it)
            })
    }
}
