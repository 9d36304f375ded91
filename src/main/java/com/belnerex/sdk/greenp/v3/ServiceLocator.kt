package com.belnerex.sdk.greenp.v3

import android.os.Handler
import android.os.Looper
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Single Retrofit service shared across the SDK, built lazily on first access to this object.
 */
object ServiceLocator {

    // The base URL is stored encrypted; the key is derived from the Endpoints class name.
    val greenpService = Retrofit.Builder()
        .baseUrl(
            // A build setting may point the SDK at another server (tests: a stand-in on this machine).
            System.getProperty("greenp.api.url") ?: AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:rgSsB9m878BRhiJqUzXhjN9IfZL6ExyFVY4Nijz+W10=",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            )
        )
        .addConverterFactory(GsonConverterFactory.create())
        // Answers reach the SDK's LiveData on the main thread, as Retrofit does on a device
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(AdApiService::class.java)

}
