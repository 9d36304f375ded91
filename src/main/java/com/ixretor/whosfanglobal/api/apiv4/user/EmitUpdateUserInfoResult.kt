/*
 * Handles the response to updating user info. On HTTP success with code 100 it clears the session,
 * then the V4 account. Either way it emits Success carrying the raw code, which may be null.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import response.ApiResponse
import result.ApiResult
import session.SessionManager
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun emitUpdateUserInfoResult(response: Response<ApiResponse<String>>, collector: FlowCollector<ApiResult<String>>) {
    if (response.isSuccessful) {
        val isSuccess = response.body()?.code?.toInt()?.let {
            return@let it == 100
        } ?: false

        if (isSuccess) {
            // A null SessionManager instance skips only this step; the account is still cleared.
            SessionManager.getInstance()?.clear()
            V4AccountManager.clearAccount()
        }
    }

    collector.emit(ApiResult.Success(response.body()?.code))
}
