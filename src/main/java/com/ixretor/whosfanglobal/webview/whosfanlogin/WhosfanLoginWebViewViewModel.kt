/*
 * Turns a login code from the web view into a login state, and migrates a stored social-network
 * account. requestToken collects the OAuth token flow. On success it tracks the token, asks the
 * account manager to fetch user info and publishes Authorized; on error it publishes TokenFailed.
 * migrateSNSAccount reads the stored SNS auth info and migrates it through the user repository.
 * Both jobs write to one shared state flow, so the result that arrives last wins, and Loading
 * results leave it unchanged.
 */
package com.ixretor.whosfanglobal.webview.whosfanlogin

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.api.apiv4.user.UserRepository
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import result.ApiResult

/**
 * The default OAuth repository throws when the application instance is null, and that same
 * repository is handed to BaseViewModel.
 */
class WhosfanLoginWebViewViewModel(
    private val oauthRepository: OAuthRepository = OAuthRepository(WFApplication.getInstance()!!, OAuthService()),
    private val userRepository: V4UserRepository = V4UserRepository(UserRepository()),
) : BaseViewModel(oauthRepository) {

    /**
     * Written only inside the two launched jobs; observers see it read-only through state.
     */
    private val _state = MutableStateFlow(LoginViewState())
    val state: StateFlow<LoginViewState> = _state.asStateFlow()

    /**
     * Each call starts a separate collection, so overlapping calls can both write the state.
     */
    fun requestToken(code: String): Job =
        viewModelScope.launch {
            oauthRepository
                .requestToken(code = code)
                .collect { apiResult ->
                    when (apiResult) {
                        is ApiResult.Success -> {
                            // A missing token leaves the state unchanged
                            val accessToken = apiResult.data ?: return@collect
                            AnalyticsTracker.trackAccessToken(accessToken)
                            V4AccountManager.fetchUserInfo()
                            // Authorized is set only after the token is tracked and the user-info
                            // fetch has been called.
                            _state.value = _state.value.copy(LoginWebViewState.Authorized)
                        }
                        is ApiResult.Error -> {
                            _state.value = _state.value.copy(LoginWebViewState.TokenFailed)
                        }
                        is ApiResult.Loading -> {}
                        else -> {}
                    }
                }
        }

    fun migrateSNSAccount(): Job =
        viewModelScope.launch {
            val joinType = V4AccountManager.snsAuthInfo?.joinType
            val userId = V4AccountManager.snsAuthInfo?.userId

            // If either value is null, the job ends with no state change.
            if (joinType != null && userId != null) {
                userRepository
                    .migrateSNSAccount(joinType = joinType, snsIdx = userId)
                    .collect { result ->
                        when (result) {
                            is ApiResult.Success -> {
                                // Clearing first means a later call finds no SNS info and does
                                // nothing.
                                V4AccountManager.clearSnsAuthInfo()
                                _state.value = _state.value.copy(LoginWebViewState.Success)
                            }
                            is ApiResult.Error -> {
                                _state.value = _state.value.copy(LoginWebViewState.MigrateFailed)
                            }
                            is ApiResult.Loading -> {}
                            else -> {}
                        }
                    }
            }
        }
}
