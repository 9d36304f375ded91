/*
 * Wraps the reward ad steps. adJoinCheck requests an asset URL, group key and timeout for an ad
 * index. directionComplete posts a validation param for a group key and reports the outcome to a
 * listener. fetch loads a UAdRewardManager for an ad code and hands it over once it has loaded.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.AdJoinParamBase
import com.belnerex.sdk.greenp.v3.model.api.request.ValidationCheckParam
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.model.repository.GreenpAdJoinRepository
import com.belnerex.sdk.greenp.v3.model.repository.GreenpBaseRepository
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpOperationListener
import com.google.gson.Gson

class UAdRewardRepository(private val context: Context) {

    fun adJoinCheck(
        apiService: GreenpApiService,
        adidx: String,
        identity: Identity,
        onData: (assetUrl: String, grpKey: String, timeout: Int) -> Unit
    ) {
        val param = AdJoinParamBase(adidx, identity.appUniqKey)
        param.setRequired(identity)

        GreenpAdJoinRepository(apiService).callGrpReview(
            param,
            object : GreenpOperationListener() {
                // Errors and failures are only logged, so onData is not called and the caller gets
                // no signal.
                override fun onError(throwable: Throwable) {
                    GreenpLog.e("UAd reward request onError : ${throwable.message}")
                }

                override fun onFail(error: GreenpError) {
                    GreenpLog.e("UAd reward request onFail : ${error.message}")
                }

                override fun onSuccess(url: String, grpKey: String, timeout: Int) {
                    onData(url, grpKey, timeout)
                }
            }
        )
    }

    fun directionComplete(
        apiService: GreenpApiService,
        grpKey: String,
        identity: Identity,
        listener: GreenpBaseListener
    ) {
        val param = ValidationCheckParam(grpKey)
        param.setRequired(identity)
        // The Gson round trip turns the param object into a map keyed by field name for the
        // request, and the cast is unchecked.
        val paramMap = Gson().run { fromJson(toJson(param), Map::class.java) } as Map<String, String>
        // The first argument to sendUAdComplete is decrypted here from a fixed ciphertext, using a
        // key made from the Endpoints class simple name.
        val key = AesTextCrypto.decrypt(
            encryptedText = GreenpApiConfig.Endpoints::class.java.simpleName.run {
                "AQIDBAUGBwgJCgsM:6xIoniEq1CGZ/MRa0JTQfzkmJgvc8jm6RQeohQ=="
            },
            key = AesTextCrypto.makeKey("${GreenpApiConfig.Endpoints::class.java.simpleName}")
        )
        val callService = apiService.sendUAdComplete(
            key, Gson().run { fromJson(toJson(paramMap), Map::class.java) } as Map<String, String>
        )
        // Success, fail and error are forwarded to the matching listener method.
        GreenpBaseRepository(callService).getBaseResponse(
            { listener.onSuccess() },
            { listener.onFail(it) },
            { listener.onError(it) }
        )
    }

    fun fetch(adCode: String, onComplete: (UAdRewardManager) -> Unit) {
        UAdRewardManager(context).run {
            // Inside run, this is the manager, so onComplete receives the same instance that
            // finished loading.
            load(adCode) { onComplete(this) }
        }
    }
}
