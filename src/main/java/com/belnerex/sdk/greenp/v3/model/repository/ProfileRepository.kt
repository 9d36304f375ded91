package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.EtcInfoRegistParam
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson

class ProfileRepository(private val apiService: AdApiService) {

    fun sendProfile(params: EtcInfoRegistParam, listener: AdCallback) {
        // The key comes from the class name of GreenpApiConfig.Endpoints, so renaming it breaks
        // decryption of this path.
        val urlPath = AesTextCrypto.decrypt(
            "AQIDBAUGBwgJCgsM:fC50g6zvAxH+LNWlZWu2SD3nF1CJoll6umaheasXDl8=",
            AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
        )

        val requestBodyMap : MutableMap<String, String> = mutableMapOf()

        // Gson을 사용하여 EtcInfoRegistParam 객체를 Map으로 변환
        val gson = Gson()
        // Null fields are skipped by default Gson serialization, so they are absent from the form
        // map.
        val jsonString = gson.toJson(params)

        // 올바른 제네릭 TypeToken 사용
        val mapType = object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
        // Numbers arrive here as Double, so 3 becomes 3.0, and 1.5 stays a fractional Double.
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



        // Each value is sent as a string, e.g. 3.0 becomes "3". Whole numbers beyond the Int range
        // are clamped by toInt.
        val call = apiService.sendUserInfo(urlPath, requestBodyMap)//profile

        CallRequest(call).getBaseResponse(
            onSuccess = { response -> listener.onSuccess() },
            onFail = { response -> listener.onFail(response) },
            onError = { throwable -> listener.onError(throwable) }
        )
    }
}
