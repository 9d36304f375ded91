/*
 * Builds the single ApiService once, when the object is first used, with Gson converting request
 * and response bodies.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.ApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ApiServiceProvider {
    val service: ApiService

    init {
        // The base URL is decrypted from a stored string with a key made from the EndPoints class
        // name, so renaming that class changes the key.
        service = Retrofit.Builder()
            .baseUrl(AesCrypto.decrypt("AQIDBAUGBwgJCgsM:XpnO/8jlWmdXUnCfsw0CyDifgVTK4um6rOBCOngT40M=", AesCrypto.makeKey(UAdNetworkPoint.EndPoints::class.java.name)))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
