/*
 * Sends an ad completion report. The RewardRequestParam is flattened into a map of strings and
 * posted through AdApiService.sendComplete to the decrypted SEND_COMPLETE path. CallRequest's
 * three outcomes are forwarded to the AdCallback, and success passes no response data on.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.RewardRequestParam
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson

class DirectionRepository(private val apiService: AdApiService) {

    fun directionComplete(params: RewardRequestParam, listener: AdCallback) {


        // The endpoint path is decrypted again on every call, using a key from makeKey applied to
        // the Endpoints simple name.
        with(apiService){
            CallRequest(
                this.sendComplete(
                    AesTextCrypto.decrypt(
                        GreenpApiConfig.Endpoints.SEND_COMPLETE,
                        AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
                    ),
                    Gson().fromJson<Map<String, Any>>(
                        Gson().toJson(params),
                        object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
                    ).mapValues { (_, value) ->
                        // Gson reads every number as Double; whole numbers are sent without the decimal part
                        if (value is Double && value % 1.0 == 0.0) {
                            // Example: 3.0 is sent as "3", while 2.5 stays "2.5".
                            value.toInt().toString()
                        } else {
                            // Strings pass through unchanged. Booleans, nested objects and lists
                            // are sent as their toString text.
                            value.toString()
                        }
                    }
                )
            ).getBaseResponse(
                onSuccess = {
                    listener.onSuccess()
                },
                onFail = {
                    listener.onFail(it)
                },
                onError = {
                    listener.onError(it)
                }
            )
        }
    }
}
