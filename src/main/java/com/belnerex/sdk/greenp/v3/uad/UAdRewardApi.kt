/*
 * Handles the reward steps of this ad source. It runs a join check through the review repository,
 * which hands back a URL, a group key and a notice value. It loads a UAdRewardManager for an ad
 * code. It reports completion for a group key. The join and completion steps build a parameter
 * object and fill it from the Identity before sending. Completion flattens that object into a
 * string map and routes the network outcome to an AdCallback.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdJoinParam
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.parseJson
import com.belnerex.sdk.greenp.v3.ValidationCheckParam
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.repository.CallRequest
import com.belnerex.sdk.greenp.v3.model.repository.ReviewRepository
import com.google.gson.Gson

internal class UAdRewardApi(private val context: Context) {

    /**
     * onData runs only on a self-review success. Errors and failures are just logged, so the
     * caller hears nothing on those paths.
     */
    fun adJoinCheck(apiService: AdApiService, adidx: String, identity: Identity, onData: (adURL: String, grpKey: String, notice: Int) -> Unit) {

        AdJoinParam(adidx, identity.appUniqKey).also { vcParam ->
            vcParam.setRequired(identity)
        }.also { adParam ->
            ReviewRepository(apiService).callGrpReview(adParam, object : GreenpCallbackAdapter() {
                override fun onError(throwable: Throwable) {
                    GreenpLog.e("UAd reward request onError : ${throwable.message}")
                }

                override fun onFail(error: ErrorCode) {
                    GreenpLog.e("UAd reward request onFail : ${error.message}")
                }

                override fun onSelfReviewSuccess(url: String, grpKey: String, notice: Int) {
                    onData(url, grpKey, notice)
                }
            })
        }

    }

    /**
     * onComplete receives the manager only after its load reports success. If the bridge class is
     * missing or the load fails, it is never called.
     */
    fun fetch(adCode: String, onComplete: (UAdRewardManager) -> Unit) {
        UAdRewardManager(context).apply {
            load(adCode, onLoaded = { onComplete(this) })
        }
    }

    fun directionComplete(apiService: AdApiService, grpKey: String, identity: Identity, listener: AdCallback) {
        // setRequired(identity) copies identity fields into the param before it is serialised.
        ValidationCheckParam(grpKey).also { param ->
            param.setRequired(identity)
        }.also { param ->
            val param_serializeNulls = Gson()
            // 모든 데이터를 Double에서 실제 타입으로 수정하기
            val tempDoubleMap: MutableMap<Any?, String> = param_serializeNulls.parseJson<MutableMap<Any?, Any?>>(param_serializeNulls.toJson(param), mutableMapOf<Any?, Any?>())
                .mapValuesTo(mutableMapOf()) { (_, value) ->
                    if (value is Double && value % 1 == 0.0) {
                        value.toInt().toString()
                    } else {
                        value.toString()
                    }
                }

            // The endpoint path is decrypted from a fixed string with a key made from the simple
            // class name of GreenpApiConfig.Endpoints.
            CallRequest(
                apiService.sendUAdComplete(
                    AesTextCrypto.decrypt(
                        "AQIDBAUGBwgJCgsM:Le6fW4WEZ08ZGTxefRw3NL9vpEb9t4HLSIGXHRGxUMg=",
                        AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
                    ),
                    param_serializeNulls.parseJson<MutableMap<String, Any?>>(param_serializeNulls.toJson(tempDoubleMap), mutableMapOf<String, Any?>())
                        .mapValuesTo(mutableMapOf()) { (_, value) ->
                            if (value is Double && value % 1 == 0.0) {
                                value.toInt().toString()
                            } else {
                                value.toString()
                            }
                        }
                )
            ).getBaseResponse(onSuccess = {
                listener.onSuccess()
            }, onFail = {
                listener.onFail(it)
            }, onError = {
                listener.onError(it)
            })
        }
    }
}
