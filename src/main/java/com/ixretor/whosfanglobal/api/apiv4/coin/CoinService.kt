/*
 * getCoinLogs passes lang, state and type straight to getCoinLog and enqueues the call, so it
 * returns at once and the outcome arrives in the callback.
 */
package com.ixretor.whosfanglobal.api.apiv4.coin

import network.ServiceLocator
import response.ApiResponse
import retrofit2.Callback
import javax.inject.Inject

/** The credit history of the signed-in user (V4UserCoinApi), answered through the callback. */
class CoinService @Inject constructor() {
    fun getCoinLogs(lang: String, state: String, type: String, callback: Callback<ApiResponse<ArrayList<CoinLog>>>) =
        ServiceLocator.getService(V4UserCoinApi::class.java).getCoinLog(lang, state, type).enqueue(callback)
}
