/*
 * Lazily builds and caches a Retrofit AdService with a Gson converter. The base URL is staging or
 * production depending on the dev-mode flag of a consents config that is built when the object
 * initializes. The cubex.host system property can replace the host in either URL.
 */
package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ServiceProvider {

    /**
     * Cached client, which stays null until service is first read.
     */
    private var _service : AdService? = null
    val service : AdService
        get() {
            // On the first read, build for whichever mode is active now.
            if(_service == null) {
                val api_url = "https://adx.ad-exchange.example/media/"
                _service = Retrofit.Builder()
                    .baseUrl(hosted(if (globalConfig.isDevMode()) {
                        "https://ade.ad-staging.example/serving/"
                    } else {
                        api_url
                    }))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdService::class.java)
            }
            // Rebuild when the current flag differs from debugStatus. Since debugStatus never
            // changes, this repeats on every read while they differ.
            if(debugStatus != globalConfig.isDevMode()) {
                val api_url = "https://adx.ad-exchange.example/media/"
                _service = Retrofit.Builder()
                    .baseUrl(hosted(if (globalConfig.isDevMode()) {
                        "https://ade.ad-staging.example/serving/"
                    } else {
                        api_url
                    }))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdService::class.java)
            }
            // Never null here, because the first branch assigns it whenever it was null.
            return _service!!
        }

    private val globalConfig = CubeXConsents.Builder.build()
    /**
     * The dev-mode flag as read once at initialization.
     */
    private val debugStatus = globalConfig.isDevMode()

    /**
     * Host setting: the system property `cubex.host` (e.g. `http://127.0.0.1:8089`), where set, takes the place of
     * the exchange host in both base URLs; paths stay as they are.
     */
    private fun hosted(url: String): String =
        System.getProperty("cubex.host")?.let { url.replaceFirst(Regex("^https://[^/]+"), it) } ?: url

}
