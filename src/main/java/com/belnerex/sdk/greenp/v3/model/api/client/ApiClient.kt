package com.belnerex.sdk.greenp.v3.model.api.client

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * Built once, when ApiClient is first touched; any exception in this block fails the object's
     * initialization.
     */
    val greenpService : GreenpApiService = run {
        // The base URL is stored encrypted; the key is derived from the Endpoints class name
        val key  = GreenpApiConfig.Endpoints::class.java.simpleName
        // A build setting may point the SDK at another server, as for ServiceLocator (tests: a stand-in on this machine).
        val host = System.getProperty("greenp.api.url") ?: AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:rBYznSZymm2To8oT6JXRcQgkbRfPrw==", AesTextCrypto.makeKey(key))

        // Retrofit rejects a base URL that does not end with a slash.
        Retrofit.Builder()
            .baseUrl(host)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GreenpApiService::class.java)
    }

}
