/*
 * Runs three server requests (client token, join, SNS login), each in a coroutine on ioContext,
 * and publishes one result per call. Each request flow is handled the same way: Success or Failure
 * dismisses the sheet, every item is rewritten as an ApiResult<String>, and last() suspends until
 * the flow completes so that only the final item is emitted. Client-token and join results go to
 * this class's own shared flows, the SNS-login result goes to resultChannel, and each launched
 * coroutine replaces the stored job.
 */
package com.ixretor.whosfanglobal.login.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult

class ServiceAgreeViewModel(
    private val oauthRepository: OAuthRepository,
    private val userRepository: V4UserRepository,
) : BaseViewModel(oauthRepository) {
    /**
     * With no replay or buffer, emit suspends until current collectors receive the value, and a
     * collector that subscribes later never sees it.
     */
    private val clientTokenState = MutableSharedFlow<ApiResult<String>>()
    val clientTokenFlow: SharedFlow<ApiResult<String>> get() = clientTokenState

    private val joinState = MutableSharedFlow<ApiResult<String>>()
    val joinFlow: SharedFlow<ApiResult<String>> get() = joinState

    /**
     * 클라이언트 토큰을 서버에 요청
     */
    fun getClientToken() {
        val job = viewModelScope.launch(ioContext) {
            // onStart emits true to cancelFlow before the request starts, and catch emits false
            // and ends the flow quietly if the request throws.
            clientTokenState.emit(
                oauthRepository.getClientToken()
                    .onStart { cancelFlow.emit(true) }
                    .catch { cancelFlow.emit(false) }
                    .onEach {
                        if (it is ApiResult.Success || it is ApiResult.Failure) queueFlowCollector.dismissSheet()
                    }
                    // The screen reads the join's result code: 100 on success, else the code the server gave.
                    .map<ApiResult<*>, ApiResult<String>> {
                        // For example, General with code "201" becomes Success("201"), one with a
                        // null code becomes Success(""), and Error, Failure and Loading pass
                        // through unchanged.
                        when (it) {
                            is ApiResult.Success -> ApiResult.Success("100")
                            is ApiResult.General -> ApiResult.Success(it.code ?: "")
                            is ApiResult.Error -> it
                            is ApiResult.Failure -> it
                            is ApiResult.Loading -> it
                        }
                    }
                    .last()
            )
        }
        // Overwrites the inherited job property, so only the most recent request is referenced
        // there.
        this.job = job
    }

    /**
     * 회원가입
     *
     * @param data 회원가입 관련 정보 [JoinRequest]
     */
    fun join(data: JoinRequest) {
        val job = viewModelScope.launch(ioContext) {
            // There is no onStart or catch here, so an exception from join ends the coroutine
            // without emitting anything to joinFlow.
            joinState.emit(
                userRepository.join(data)
                    .onEach {
                        if (it is ApiResult.Success || it is ApiResult.Failure) queueFlowCollector.dismissSheet()
                    }
                    // The screen reads the join's result code: 100 on success, else the code the server gave.
                    .map<ApiResult<*>, ApiResult<String>> {
                        when (it) {
                            is ApiResult.Success -> ApiResult.Success("100")
                            is ApiResult.General -> ApiResult.Success(it.code ?: "")
                            is ApiResult.Error -> it
                            is ApiResult.Failure -> it
                            is ApiResult.Loading -> it
                        }
                    }
                    .last()
            )
        }
        this.job = job
    }

    /**
     * 로그인
     *
     * @param joinType 가입 타입
     * @param snsIdx   SNS id
     */
    fun login(
        joinType: String,
        snsIdx: String,
    ) {
        val job = viewModelScope.launch(ioContext) {
            // The result goes to the inherited resultChannel rather than to a flow of this class,
            // and onStart still emits true to cancelFlow first.
            resultChannel.emit(
                oauthRepository.getSNSToken(
                    joinType,
                    snsIdx
                )
                    .onStart { cancelFlow.emit(true) }
                    .onEach {
                        // Only Success and Failure close the sheet; General, Error and Loading
                        // leave it as it is.
                        if (it is ApiResult.Success || it is ApiResult.Failure) queueFlowCollector.dismissSheet()
                    }
                    // The screen reads the join's result code: 100 on success, else the code the server gave.
                    .map<ApiResult<*>, ApiResult<String>> {
                        when (it) {
                            is ApiResult.Success -> ApiResult.Success("100")
                            is ApiResult.General -> ApiResult.Success(it.code ?: "")
                            is ApiResult.Error -> it
                            is ApiResult.Failure -> it
                            is ApiResult.Loading -> it
                        }
                    }
                    .last()
            )
        }
        this.job = job
    }
}
