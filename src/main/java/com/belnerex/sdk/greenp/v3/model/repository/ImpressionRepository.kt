package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.RequestParams
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson

class ImpressionRepository(private val apiService: AdApiService) {

    fun sendImp(params: RequestParams, listener: AdCallback) {
        // The key is derived from the simple name of GreenpApiConfig.Endpoints, so renaming that
        // object changes the key and the path no longer decrypts.
        val urlPath = AesTextCrypto.decrypt(
            "AQIDBAUGBwgJCgsM:aV5veYg+cZJDmBasQszYow==",
            AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
        )

        val requestBodyMap : MutableMap<String, String> = mutableMapOf()

        // Gson을 사용하여 RequestParams 객체를 Map으로 변환
        val gson = Gson()
        // Gson leaves out null fields by default, so they never reach the request body map.
        val jsonString = gson.toJson(params)

        // 올바른 제네릭 TypeToken 사용
        val mapType = object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
        // Gson reads every JSON number into a Map<String, Any> as a Double, so an Int field 5
        // comes back as 5.0, and the loop below turns it back into "5".
        val tempMap = gson.fromJson<Map<String, Any>>(jsonString, mapType)

        // 소수점이 없는 Double 값은 정수 문자열로 변환 (0.0은 0으로 변환)
        tempMap.forEach { (key, value) ->
            when (value) {
                is Double -> {
                    // 소수점 여부 확인
                    requestBodyMap[key] = if (value % 1 == 0.0) {
                        // 소수점이 없는 경우 정수로 변환
                        value.toInt().toString()
                    } else {
                        // 소수점이 있는 경우 원래 값 유지
                        value.toString()
                    }
                }
                else -> {
                    // 다른 타입의 값은 기존 로직 유지
                    requestBodyMap[key] = value.toString()
                }
            }
        }



        val call = apiService.sendImpression(urlPath, requestBodyMap)//impress

        // Only success drops the response, and the listener's onSuccess takes no arguments.
        CallRequest(call).getBaseResponse(
            onSuccess = { response -> listener.onSuccess() },
            onFail = { response -> listener.onFail(response) },
            onError = { throwable -> listener.onError(throwable) }
        )
    }


}
