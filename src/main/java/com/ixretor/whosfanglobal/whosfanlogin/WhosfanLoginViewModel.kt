/*
 * Drives a sign-in screen that handles account migration, joining and password reset: the text
 * fields held in the MutableStateFlows are sent to V4UserRepository calls, and each ApiResult is
 * mapped to a WhosfanLoginState. The screen's current mode lives in state and is changed only
 * through emitState. submitCurrentState and checkEmailDuplicate branch on that mode to choose
 * which request to run. Most outcomes go through setState, which emits a one-shot event on
 * stateEvents and records it in pending without touching state. A successful checkEmailDuplicate
 * leads to verifyEmail, a valid code moves the screen to InputPassword, and submitCurrentState
 * then sends the final request.
 */
package com.ixretor.whosfanglobal.whosfanlogin

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import result.ApiResult

class WhosfanLoginViewModel(repo: V4UserRepository) : BaseViewModel(repo) {

    private val repository: V4UserRepository = repo
    /**
     * Created with no replay or buffer, so an event emitted while nothing is collecting is lost
     * rather than queued.
     */
    val stateEvents = MutableSharedFlow<WhosfanLoginState>()

    private val mutableState = MutableStateFlow(WhosfanLoginViewState())
    val state: StateFlow<WhosfanLoginViewState> = mutableState.asStateFlow()

    /**
     * Holds the last state passed to setState, which is separate from the mode in state.
     */
    private val mutablePending = MutableStateFlow(WhosfanLoginViewState())
    val pending: StateFlow<WhosfanLoginViewState> = mutablePending.asStateFlow()

    val email = MutableStateFlow("")
    val password = MutableStateFlow("")
    val confirmPassword = MutableStateFlow("")
    val verifyCode = MutableStateFlow("")

    // Mail template key prefixes, completed with the device language
    private val join = "join-email-"
    private val resetPassword = "reset-password-"

    /**
     * Only Success is handled; a failed migration emits nothing. Complete is emitted directly, so
     * pending is not updated.
     */
    private fun migrateUser() = viewModelScope.launch {
        repository.migrateUser(email.value, password.value, verifyCode.value).collect {
            if (it is ApiResult.Success) {
                stateEvents.emit(WhosfanLoginState.Complete)
            }
        }
    }

    private fun resetPassword() = viewModelScope.launch {
        // Equality is checked first. Two empty fields pass this check and are then rejected by the
        // blank checks below, with the same state.
        if (password.value != confirmPassword.value) {
            setState(WhosfanLoginState.NotMatchedPassword)
            return@launch
        }

        if (password.value.isBlank()) {
            setState(WhosfanLoginState.NotMatchedPassword)
            return@launch
        }

        if (confirmPassword.value.isBlank()) {
            setState(WhosfanLoginState.NotMatchedPassword)
            return@launch
        }

        V4AccountManager.getClientToken()
        // Error and General both map to InvalidCode. On Success, Complete bypasses setState, as in
        // migrateUser.
        repository.resetPassword(email.value, password.value, verifyCode.value).collect {
            when (it) {
                is ApiResult.Error, is ApiResult.General -> {
                    setState(WhosfanLoginState.InvalidCode)
                }
                is ApiResult.Success -> {
                    stateEvents.emit(WhosfanLoginState.Complete)
                }
                else -> Unit
            }
        }
    }

    private fun verifyEmail() = viewModelScope.launch {
        // For example, the language "en" gives "reset-password-en" in ChangePassword mode and
        // "join-email-en" in every other mode.
        val local = Locale.getDefault().language.lowercase()
        val key = if (state.value.state == WhosfanLoginState.ChangePassword) resetPassword +local else join+ local
        repository.verifyEmail(email.value, key).collect{ result ->
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    // A Success whose data is not a Boolean emits nothing.
                    if (data is Boolean) {
                        if (!data) {
                            setState(WhosfanLoginState.InvalidEmail)
                        } else {
                            setState(WhosfanLoginState.CheckVerifyState)
                        }
                    }
                }
                is ApiResult.Error -> {
                    setState(WhosfanLoginState.InvalidEmail)
                }
                else -> Unit
            }
        }
    }

    private fun whosfanJoin() = viewModelScope.launch {
        // If snsAuthInfo is null, both values are passed to whosfanJoin as null.
        val joinType = V4AccountManager.snsAuthInfo?.joinType
        val verifyToken = V4AccountManager.snsAuthInfo?.userId

        V4AccountManager.getClientToken()
        repository.whosfanJoin(joinType, verifyToken, email.value, password.value, verifyCode.value).collect {
            when (it) {
                is ApiResult.Success -> {
                    // SNS info is cleared only after a successful join.
                    V4AccountManager.clearSnsAuthInfo()
                    setState(WhosfanLoginState.JoinComplete)
                }
                is ApiResult.General -> {
                    // Only result codes 811 and 810 emit a state; any other code or a null value
                    // leaves the screen unchanged.
                    if (it.code?.toInt() == 811) {
                        setState(WhosfanLoginState.EmailDuplicate)
                    } else if (it.code?.toInt() == 810) {
                        setState(WhosfanLoginState.JoinFailed)
                    }
                }
                else -> Unit
            }
        }
    }

    fun submitCurrentState() {
        // Migrate is matched by type and the other modes by equality. Any other mode makes
        // submitting a no-op.
        when (state.value.state) {
            is WhosfanLoginState.Migrate -> migrateUser()
            WhosfanLoginState.ChangePassword -> resetPassword()
            WhosfanLoginState.Join -> whosfanJoin()
            else -> {

            }
        }
    }

    /**
     * The event is emitted before pending is updated, so pending changes only after emit returns.
     */
    fun setState(state: WhosfanLoginState) = viewModelScope.launch {
        stateEvents.emit(state)
        mutablePending.value = mutablePending.value.copy(state = state)
    }

    /**
     * Changes the mode that the other methods read. Unlike setState, it sends no event.
     */
    fun emitState(state: WhosfanLoginState) {
        mutableState.value = mutableState.value.copy(state = state)
    }

    fun setLastState(state: WhosfanLoginState) {
        mutableState.value = mutableState.value.copy(lastState = state)
    }

    fun checkEmailDuplicate() = viewModelScope.launch {
        // The mode is read once for choosing the request flag. The Error branch reads state again,
        // so it sees any emitState call made while the request ran.
        val currentState = state.value.state

        if (currentState == WhosfanLoginState.ChangePassword) {
            verifyEmail()
            return@launch
        }
        // Migrate is matched by type, as in submitCurrentState.
        val checkMail = if (currentState is WhosfanLoginState.Migrate) {
            // A null accountDto or a different address gives 0. Outside Migrate, Join sends 0 and
            // every other mode sends 1.
            V4AccountManager.accountDto?.userDetail?.email == email.value
        } else currentState != WhosfanLoginState.Join

        repository.checkEmailDuplicate(email.value, if (checkMail) 1 else 0).collect { result ->
            if (result is ApiResult.Error) {
                if (state.value.state == WhosfanLoginState.ChangePassword) {
                    // In ChangePassword mode, an Error carrying data 1 sends the verification mail
                    // instead of reporting a duplicate.
                    if (result.data == 1) {
                        verifyEmail()
                        return@collect
                    }
                }

                setState(WhosfanLoginState.EmailDuplicate)
            } else if (result is ApiResult.Success) {
                // The repository reports a count other than the expected one as a Success whose
                // isSuccess is false: the address is taken.
                if (result.data.isSuccess) verifyEmail() else setState(WhosfanLoginState.EmailDuplicate)
            }
        }
    }

    fun checkVerifyEmail() = viewModelScope.launch {
        // A blank code is rejected locally without a request.
        if (verifyCode.value.isBlank()) {
            setState(WhosfanLoginState.InvalidCode)
            return@launch
        }

        repository.checkVerifyEmail(verifyCode.value).collect {
            when (it) {
                is ApiResult.Error, is ApiResult.General -> {
                    setState(WhosfanLoginState.InvalidCode)
                }
                is ApiResult.Success -> {
                    // A valid code moves the screen to password entry.
                    setState(WhosfanLoginState.InputPassword)
                }
                else -> Unit
            }
        }
    }
}
