/*
 * Wraps the OAuthService calls for client tokens, SNS login, logout and authorization-code
 * exchange as Flows of ApiResult. Each method makes its network call as soon as it is invoked,
 * then returns a flow that collects the response's checkIsInQueue flow. It passes each value to
 * queueProcess with a block that maps the response and a lambda that calls the same method again
 * with the same arguments.
 */
package com.ixretor.whosfanglobal.api.apiv4.oauth

import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.extenstions.isSuccessResponse
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import event.ContentEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import result.ApiResult

class OAuthRepository(private val application: WFApplication, private val oauthService: OAuthService) :
    BaseRepository() {

    suspend fun getClientToken(): Flow<ApiResult<String>> {
        AnalyticsTracker.trackRequest()
        // The request runs when this suspend function is called, not when the flow is collected,
        // so collecting the returned flow twice reuses one response.
        val res = oauthService.getClientToken()
        val flow1 = res.checkIsInQueue()

        return flow {
            flow1.collect {
                queueProcess(it, {
                    if(!res.isSuccessResponse()) {
                        emit(ApiResult.Error())
                    } else {
                        res.body()?.data?.token?.let{ AnalyticsTracker.trackClientToken(it) }
                        // If the body or its resultCode is null, nothing is emitted and the
                        // collector sees no value.
                        res.body()?.resultCode?.let { emit(ApiResult.Success(it)) }
                    }
                }, { getClientToken() })
            }
        }
    }

    suspend fun getSNSToken(joinType: String?, snsIdx: String?): Flow<ApiResult<String>> {
        AnalyticsTracker.trackRequest()
        val res = oauthService.getSNSToken(joinType, snsIdx)
        val flow1 = res.checkIsInQueue()

        return flow {
            flow1.collect {
                queueProcess(it, {
                    if(!res.isSuccessResponse()) {
                        // When isSuccessResponse is false, a present resultCode is still emitted
                        // as Success, so callers must check the code themselves; Error is emitted
                        // only when the body has no resultCode.
                        val resultCode = res.body()?.resultCode
                        if(resultCode != null) {
                            emit(ApiResult.Success(resultCode))
                        }
                        else
                            emit(ApiResult.Error())
                    } else {
                        res.body()?.data?.token?.let{ AnalyticsTracker.trackAccessToken(it) }
                        // Login is recorded before emitting, so collectors observe an already
                        // logged-in account.
                        V4AccountManager.login(joinType, snsIdx, false)
                        res.body()?.resultCode?.let { emit(ApiResult.Success(it)) }
                    }
                    }, { getSNSToken(joinType, snsIdx) })
            }
        }
    }

    suspend fun logout(token: String?): Flow<ApiResult<String>> {
        val res = oauthService.logout(token)
        val flow1 = res.checkIsInQueue()
        return flow {
            flow1.collect {
                queueProcess(it, {
                    // Runs without checking the response status. The new client token flow is
                    // collected to completion before preferences are cleared and ContentEvent is
                    // posted.
                    V4AccountManager.logout()
                    getClientToken().collect() // 클라 토큰 다시 받아오기
                    AppPreferences.getInstance(application).setUserInfo(null)
                    AppPreferences.getInstance(application).putString("whosfan_login_token", null)
                    EventBus.getDefault().post(ContentEvent())
                    res.body()?.resultCode?.let { emit(ApiResult.Success(it)) }
                }, { logout(token) })
            }

        }
    }

    suspend fun requestToken(code: String?): Flow<ApiResult<String?>> {
        AnalyticsTracker.trackRequest()
        val res = oauthService.requestToken(code)
        val flow1 = res.checkIsInQueue()

        return flow {
            flow1.collect {
                queueProcess(it, {
                    val resultCode = res.body()?.resultCode
                    // Success needs both an HTTP success and resultCode 100. For example, "100"
                    // emits Success with the token, which may be null, while "101" emits Error.
                    if(res.isSuccessful && resultCode != null && resultCode.toInt() == 100) {
                        emit(ApiResult.Success(res.body()?.data?.token))
                    }
                    else
                        emit(ApiResult.Error())
                }, { requestToken(code) })
            }

        }
    }
}
