package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceProvider {

    private var _service : AdService? = null
    val service : AdService
        get() {
            if(_service == null) {
                // Dev mode selects the staging base URL, otherwise this production one.
                val api_url = "https://adx.ad-exchange.example/media/"
                _service = Retrofit.Builder()
                    .baseUrl(if (globalConfig.isDevMode) {
                        "https://ade.ad-staging.example/serving/"
                    } else {
                        api_url
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdService::class.java)
            }
            // debugStatus is fixed when the object initialises, so this rebuild runs on every
            // access whenever the dev flag differs from that value.
            if(debugStatus != globalConfig.isDevMode) {
                val api_url = "https://adx.ad-exchange.example/media/"
                _service = Retrofit.Builder()
                    .baseUrl(if (globalConfig.isDevMode) {
                        "https://ade.ad-staging.example/serving/"
                    } else {
                        api_url
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdService::class.java)
            }
            // Non-null here because the first branch always assigns when the service is absent.
            return _service!!
        }

    /**
     * These initialise after the getter is defined but before any outside call can read it.
     */
    private val globalConfig = CubeXConsents.Builder.build()
    private val debugStatus = globalConfig.isDevMode

}
