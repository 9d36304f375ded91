/*
 * Sends the ad join, join-self and reward requests and forwards each outcome to a
 * GreenpOperationListener. Each method flattens its parameters into a string map, decrypts the
 * endpoint path and passes the Retrofit call to GreenpBaseRepository. Results arrive
 * asynchronously, after the method has returned.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.AdJoinParamBase
import com.belnerex.sdk.greenp.v3.model.api.request.ValidationCheckParam
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpOperationListener
import com.google.gson.Gson

class GreenpAdJoinRepository(private val apiService: GreenpApiService) {

    fun callGrpReview(
            params: AdJoinParamBase,
            listener: GreenpOperationListener
    ) {
        // Round-trips params through JSON so that its serialized field names become the map keys;
        // Gson drops null fields by default, so those fields are not sent.
        val gson = Gson()
        @Suppress("UNCHECKED_CAST")
        val map: Map<String, String> = gson.fromJson(gson.toJson(params), Map::class.java) as Map<String, String>

        // The endpoint path is stored encrypted and is decrypted on every call with a key made
        // from the simple name of GreenpApiConfig.Endpoints.
        val call =
            apiService.sendAdJoinSelf(
                AesTextCrypto.decrypt(
                    "AQIDBAUGBwgJCgsM:6xEjhnop0TGtucxU4cncYAs4",
                    AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
                ),
                map)
        // Only an accepted result code reaches this block; its three fields go to the listener in
        // presentUrl, grpKey, time order.
        GreenpBaseRepository(call).getBaseResponse({
            it.presentUrl.let { presentUrl ->
                it.grpKey.let { grpKey ->
                    it.time.let { time ->
                        listener.onSuccess(presentUrl, grpKey, time)
                    }
                }
            }
        },{
            listener.onFail(it)
        },{
            listener.onError(it)
        })
    }

    fun callReview(params: AdJoinParamBase, listener: GreenpOperationListener) {
        val gson = Gson()
        @Suppress("UNCHECKED_CAST")
        val map: Map<String, String> = gson.fromJson(gson.toJson(params), Map::class.java) as Map<String, String>

        // Uses the same encrypted path string as callGrpReview but the sendAdJoin service method,
        // and on success reports only moveUrl.
        val call = apiService.sendAdJoin(
            AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:6xEjhnop0TGtucxU4cncYAs4", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)), map)
        GreenpBaseRepository(call).getBaseResponse({
            it.moveUrl.let { moveUrl ->
                listener.onSuccess(
                    moveUrl
                )
            }
        },{
            listener.onFail(it)
        },{
            listener.onError(it)
        })
    }

    fun directionReward(
            params: ValidationCheckParam,
            listener: GreenpOperationListener
    ) {
        val gson = Gson()
        @Suppress("UNCHECKED_CAST")
        val map: Map<String, String> = gson.fromJson(gson.toJson(params), Map::class.java) as Map<String, String>

        val call =
            apiService.sendReward(
                AesTextCrypto.decrypt(
                    "AQIDBAUGBwgJCgsM:6xIoniEq1CGZ/M1Y+Jfdd0gkMRPe",
                    AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
                ),
                map)
        // The reward response body is not read; an accepted result code alone triggers the
        // no-argument onSuccess.
        GreenpBaseRepository(call).getBaseResponse({
            listener.onSuccess()
        },{
            listener.onFail(it)
        },{
            listener.onError(it)
        })
    }

}
