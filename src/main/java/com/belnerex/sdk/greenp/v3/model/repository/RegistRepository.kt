/*
 * Sends device registration parameters and turns the response's age and gender into two flags for
 * the listener. CallRequest routes each success, fail and error result to the matching listener
 * method.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.DeviceRegistParamBase
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.toStringMap

internal class RegistRepository(private val apiService: AdApiService) {

    fun getRegistData(params: DeviceRegistParamBase,
                      listener: GreenpCallbackAdapter) {

        val paramFinalMap = params.toStringMap()

        // The simple class name of GreenpApiConfig.Endpoints seeds the key used by decrypt, so
        // renaming that class changes the key.
        val apiName = GreenpApiConfig.Endpoints.javaClass.simpleName
        val token = AesTextCrypto.decrypt(
            "AQIDBAUGBwgJCgsM:v/rcbZQ0CZNSaakYY4tSsh76bnl4Swn2oUlH48+AfFM=",
            AesTextCrypto.makeKey(apiName)
        )
        val callback = apiService.sendRegist(token, paramFinalMap.toStringMap())
        CallRequest(callback).getBaseResponse(
            onSuccess = { registResponse ->
                val respData = registResponse.data
                //기존 환경 정의에 맞게
                //gender, age 값이 0 인상태이면
                //시작부터 NonGDPR , NonCOPPA
                val gdpr = respData.age != "0" && respData.gender != "0"

                val copapa = gdpr && respData.age.toInt() < 13
                listener.onUserTypeSuccess(gdpr, copapa)
            },
            onFail = { gError ->
                listener.onFail(gError)
            },
            onError = { error ->
                listener.onError(error)
            })

    }
}
