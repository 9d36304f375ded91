/*
 * Tracks a login flow through two read-only StateFlows: the login state and the stored SNS auth
 * info. login fetches an SNS token, emits true to cancelFlow before the request and false after
 * it, and passes the first result to resultChannel. checkEmailDuplicate reads the email from the
 * stored SNS info, so saveSnsAuthInfo must run first. Its results go to EmailCheckCollector, which
 * is the only code here that writes loginState.
 */
package com.ixretor.whosfanglobal.login.vm

import androidx.lifecycle.viewModelScope
import result.ApiResult
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.user.EmailDuplicateResult
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.LoginState
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class LoginViewModel(
    private val oauthRepository: OAuthRepository,
    private val userRepo: V4UserRepository,
) : BaseViewModel(oauthRepository) {

    private val loginStateMutable: MutableStateFlow<LoginState> = MutableStateFlow(LoginState.Idle)
    val loginState = loginStateMutable.asStateFlow()

    private val snsAuthInfoMutable: MutableStateFlow<SNSAuthInfo?> = MutableStateFlow(null)
    val snsAuthInfo = snsAuthInfoMutable.asStateFlow()

    fun saveSnsAuthInfo(info: SNSAuthInfo?) {
        // The info is written both to the global account manager and to this model's flow, so both
        // always hold the same value.
        V4AccountManager.snsAuthInfo = info
        snsAuthInfoMutable.value = info
    }

    fun login(
        joinType: String,
        snsIdx: String,
    ) {
        job = viewModelScope.launch(mainContext) {
            // first() stops collecting after the first emitted result. So onEach sees only that
            // one value, and onCompletion then emits false.
            resultChannel.emit(
                oauthRepository.getSNSToken(joinType, snsIdx)
                    .onStart { cancelFlow.emit(true) }
                    .onCompletion { cancelFlow.emit(false) }
                    .onEach { result ->
                        // Only a finished request (success or error) advances the queue
                        when (result) {
                            is ApiResult.Success, is ApiResult.Error -> queueFlowCollector.dismissSheet()
                            else -> {}
                        }
                    }
                    .first(),
            )
        }
        job?.start()
    }

    fun checkEmailDuplicate(isLogin: Boolean = false) =
        viewModelScope.launch {
            // Nothing runs when no SNS info has been saved or it has no email.
            snsAuthInfo.value?.email?.let {
                userRepo.checkEmailDuplicate(it).collect(EmailCheckCollector(isLogin, this@LoginViewModel))
            }
        }

    // Maps the duplicate check result to a login state
    private class EmailCheckCollector(
        private val isLogin: Boolean,
        private val model: LoginViewModel,
    ) : FlowCollector<ApiResult<EmailDuplicateResult>> {
        override suspend fun emit(value: ApiResult<EmailDuplicateResult>) {
            handleResult(value)
        }

        private suspend fun handleResult(result: ApiResult<EmailDuplicateResult>) {
            // Loading, Failure and General leave loginState unchanged.
            when (result) {
                is ApiResult.Loading, is ApiResult.Failure, is ApiResult.General -> {}
                is ApiResult.Error -> {
                    model.loginStateMutable.value = LoginState.Error
                }

                is ApiResult.Success -> {
                    // An unsuccessful check always gives Error, whatever isLogin is. When the
                    // check succeeds, isLogin false gives EmailAvailable and isLogin true gives
                    // EmailTaken.
                    if (result.data.isSuccess.not()) {
                        model.loginStateMutable.value = LoginState.Error
                    } else if (isLogin.not()) {
                        model.loginStateMutable.value = LoginState.EmailAvailable
                    } else {
                        model.loginStateMutable.value = LoginState.EmailTaken
                    }
                }
            }
        }
    }
}
