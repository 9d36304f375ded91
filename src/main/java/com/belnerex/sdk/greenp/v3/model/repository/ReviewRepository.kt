/*
 * Sends ad-join and reward requests, each built the same way. The parameter object is serialized
 * with Gson, read back as a map, and each value is turned into a string. The map is then posted
 * through AdApiService to a path decrypted from GreenpApiConfig.Endpoints. Both join methods use
 * the REQ_AD_JOIN path but call different service methods and report different response fields to
 * GreenpCallbackAdapter. In all three methods, failures and transport errors from CallRequest are
 * forwarded unchanged.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdJoinParam
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.ValidationCheckParam
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson

class ReviewRepository(private val apiService: AdApiService) {

    /**
     * Self-review join: on success it hands presentUrl, grpKey and time from the response to
     * onSelfReviewSuccess.
     */
    fun callGrpReview(params: AdJoinParam, listener: GreenpCallbackAdapter) {
        val gson = Gson()
        val json = gson.toJson(params)
        val mapType = object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
        // A new Gson is made on every call. The map holds only the fields Gson wrote, so null
        // fields of AdJoinParam are missing from the request.
        val adJoinMap: Map<String, Any> = gson.fromJson(json, mapType)

        // Gson reads every number as Double; whole numbers are sent without the decimal part
        val adJoinParams = adJoinMap.mapValues { (_, value) ->
            if (value is Double && value % 1.0 == 0.0) {
                // Example: 100.0 becomes "100", so whole-number fields carry no ".0".
                value.toInt().toString()
            } else {
                value.toString()
            }
        }

        CallRequest(
            apiService.sendAdJoinSelf(
                AesTextCrypto.decrypt(
                    GreenpApiConfig.Endpoints.REQ_AD_JOIN,
                    AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
                ),
                adJoinParams
            )
        ).getBaseResponse(
            onSuccess = { responseData ->
                val presentUrl = responseData.presentUrl
                val grpKey = responseData.grpKey
                val time = responseData.time

                listener.onSelfReviewSuccess(presentUrl, grpKey, time)
            },
            onFail = {
                listener.onFail(it)
            },
            onError = {
                listener.onError(it)
            }
        )
    }

    /**
     * Plain review join: it builds the same request map and path as callGrpReview, but only
     * moveUrl from the response reaches onReviewSuccess.
     */
    fun callReview(
        params: AdJoinParam,
        listener: GreenpCallbackAdapter
    ) {
        val gson = Gson()
        val json = gson.toJson(params)
        val mapType = object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
        val adJoinMap: Map<String, Any> = gson.fromJson(json, mapType)

        // Gson reads every number as Double; whole numbers are sent without the decimal part
        val adJoinParams = adJoinMap.mapValues { (_, value) ->
            if (value is Double && value % 1.0 == 0.0) {
                value.toInt().toString()
            } else {
                value.toString()
            }
        }


        CallRequest(
            apiService.sendAdJoin(
                AesTextCrypto.decrypt(
                    GreenpApiConfig.Endpoints.REQ_AD_JOIN,
                    AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
                ),
                adJoinParams
            )
        ).getBaseResponse(
            onSuccess = { responseData ->
                val moveUrl = responseData.moveUrl
                listener.onReviewSuccess(moveUrl)
            },
            onFail = {
                listener.onFail(it)
            },
            onError = {
                listener.onError(it)
            }
        )
    }


    /**
     * Posts a ValidationCheckParam to the decrypted SEND_REWARD path. As in directionComplete,
     * success passes no data to the listener.
     */
    fun directionReward(params: ValidationCheckParam, listener: GreenpCallbackAdapter){
        val gson = Gson()
        val json = gson.toJson(params)
        val mapType = object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
        val adJoinMap: Map<String, Any> = gson.fromJson(json, mapType)

        // Gson reads every number as Double; whole numbers are sent without the decimal part
        val requestParams = adJoinMap.mapValues { (_, value) ->
            if (value is Double && value % 1.0 == 0.0) {
                value.toInt().toString()
            } else {
                value.toString()
            }
        }

        // CallRequest checks the result code before onSuccess runs, so listener.onSuccess means
        // the server accepted the request, not just that it answered.
        CallRequest(apiService.sendReward(AesTextCrypto.decrypt(
            GreenpApiConfig.Endpoints.SEND_REWARD,
            AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)), requestParams))
            .getBaseResponse(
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
