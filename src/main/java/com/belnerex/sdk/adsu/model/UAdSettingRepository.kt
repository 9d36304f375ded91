/*
 * Builds a Flow of SdkConfig values from the ad settings response. Each collection decrypts the
 * request target, sends the params as a string map, then emits a base config, an option config
 * and, if any entry has a zone, an ad config, in that order. A null data block returns without
 * sending anything. Any exception is logged and closes the flow with that error.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.AdType
import com.belnerex.sdk.adsu.ApiService
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.UAdBaseParam
import com.belnerex.sdk.adsu.UAdEntry
import com.belnerex.sdk.adsu.UAdSetup
import com.belnerex.sdk.adsu.u_print
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal class UAdSettingRepository(private val apiService: ApiService) : OneShotJobManager() {

    private val TAG = UAdSettingRepository::class.java.simpleName

    fun callSettingData(param: UAdBaseParam): Flow<SdkConfig> = channelFlow<SdkConfig> {
        startJobWithScope(this) {
            try {
                // the request target is stored encrypted, keyed by the endpoint class name
                val endPoint = UAdNetworkPoint.EndPoints::class.java.name
                val encryptedHostUrl = "AQIDBAUGBwgJCgsM:mXOrtKNhNFSnXLXrBtPy3+00b5J5G4sNRLd/YCtw8AA="
                // The key comes from the endpoint class's fully qualified name, so renaming or
                // moving UAdNetworkPoint.EndPoints changes the key and the stored value would no
                // longer decrypt.
                val key = AesCrypto.makeKey(endPoint)
                val hostUrl = AesCrypto.decrypt(encryptedHostUrl, key)

                val jsonString = Gson().toJson(param)
                // Round-tripping through JSON flattens the param object into a query map; fields
                // that Gson skips, such as nulls, are left out of the map.
                val paramsMap = Gson().fromJson(jsonString, Map::class.java) as Map<String, String>

                val adSetting = ApiRequest(apiService.getData(hostUrl, paramsMap)).getBaseResponse().data
                    ?: return@startJobWithScope

                // payload build
                val isDebug = adSetting.debug?.toBoolean() ?: false
                // An empty admob key is sent as null, so consumers only ever see a missing key or
                // a non-empty one.
                send(SdkConfig.BaseConfig(isDebug, adSetting.admobKey?.takeIf { it.isNotEmpty() }))
                send(SdkConfig.OptionConfig(adSetting.ump?.toBoolean() ?: false))

                // ad entries keyed by zone
                adSetting.adEntry?.mapNotNull { adEntry ->
                    if (adEntry.zone.isNullOrEmpty()) null
                    else {
                        // A type string that matches none of these four typeName values gives a
                        // null type but keeps the entry.
                        val adType = listOf<AdType>(
                            AdType.BANNER,
                            AdType.INTERSTITIAL,
                            AdType.REWARD,
                            AdType.NATIVE_AD
                        ).find { it.typeName == adEntry.type }

                        // When toMap builds the map, a later entry with the same zone overwrites
                        // an earlier one.
                        adEntry.zone to UAdEntry(
                            network = adEntry.network,
                            type = adType,
                            code = adEntry.code,
                            isLive = adEntry.live == "ON"
                        )
                    }
                }?.toMap()?.let { adEntry ->
                    if (adEntry.isEmpty()) return@startJobWithScope
                    send(SdkConfig.AdConfig(adEntry))
                }
            } catch (e: Exception) {
                u_print(TAG, "UAd Setting Exception : ${e.message}", LogLevel.ERROR)
                if (UAdSetup.tracerMode) e.printStackTrace()
                // Closing with the cause makes collectors receive the exception instead of a
                // normal completion.
                this@channelFlow.close(e)
            }
        }
    }
}
