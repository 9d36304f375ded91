/*
 * Lazily builds and caches the one CubidApiService used for server calls. The first read of
 * service creates an OkHttp client with a 12-second timeout for the whole call, decrypts the base
 * URL and adds a Gson converter. Later reads return the cached instance without rebuilding.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.model.CubidNetworkPoint
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object CubidServiceProvider {
    private var _service: CubidApiService? = null
    val service: CubidApiService
        get() {
            if (_service == null) {
                val builder = OkHttpClient.Builder()
                    .callTimeout(12, TimeUnit.SECONDS)
                val client = builder.build()
                // Retrofit's baseUrl rejects text that is not a valid HTTP URL or whose path does
                // not end in '/', so the decrypted value must meet both rules.
                _service = Retrofit.Builder().apply {
                    // The base URL is stored encrypted, keyed by the endpoint class name
                    baseUrl(
                        AesCrypto.decrypt(
                            "AQIDBAUGBwgJCgsM:d9ZaU7FUQlsy6ZlzsGcuH9Xnr3N/s/fYXDghyz5bPQY=",
                            AesCrypto.makeKey(CubidNetworkPoint.EndPoints::class.java.name)
                        )
                    )
                    client(client)
                    addConverterFactory(GsonConverterFactory.create())
                }.build().create(CubidApiService::class.java)
            }
            return _service!!
        }
    private var isDebugMode = CuBidSettings.debugMode
}
