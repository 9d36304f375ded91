/*
 * Runs the splash screen's start-up checks and shows their progress through LiveData fields, which
 * background coroutines fill with postValue. checkVersion fetches version info: if the service is
 * not running, it shows a localized update notice; otherwise it stores the promotion flag, applies
 * the version state and compares the web version to decide whether to flag the cache for deletion.
 * checkLoginState picks between a saved token, a saved SNS login and a fresh client token.
 * Successful routes end in checkAccountSession and then the push-agreement step, which needs
 * setFlowCallback to have been called first. Any failure raises updateRequired.
 */
package com.ixretor.whosfanglobal.splash.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.ActivityFlowCallback
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv3.version.UpdateState
import com.ixretor.whosfanglobal.api.apiv3.version.VersionInfo
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import result.ApiResult
import versioning.VersionText as LocalizedNotice
import version.VersionService
import java.util.Locale

class SplashViewModel(private val application: Application, private val versionService: VersionService, private val oauthRepository: OAuthRepository) :
    BaseViewModel(oauthRepository) {
    private var initialized: Boolean = false
    /**
     * Set to true by a forced update and by every error path. The screen reads it through
     * isUpdateRequired, and setUpdateRequired can reset it.
     */
    private var updateRequired: Boolean = false
    /**
     * Reading this before setFlowCallback throws UninitializedPropertyAccessException, so the
     * callback must be set before any login route reaches setEventPushAgree.
     */
    lateinit var startMainCallback: ActivityFlowCallback

    private val preferences: AppPreferences = AppPreferences.getInstance(application)

    val title = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val updateState = MutableLiveData<UpdateState>()

    val errorVisible = MutableLiveData<Boolean>()
    val updateVisible = MutableLiveData<Boolean>()

    fun isUpdateRequired() = updateRequired
    fun checkVersion() = viewModelScope.launch(ioContext) {
        title.postValue(application.resources.getText(R.string.check_version).toString())
        val response = versionService.getVersion()
        // A failed response and a successful response with an empty body are handled the same way,
        // as an error.
        if (!response.isSuccessful || response.body() == null) {
            setErrorMessage()
        } else {
            val versionInfo = response.body()!!
            // When the service is not running, only the update notice is shown. The promotion
            // flag, version state and web-version check are all skipped.
            if (!versionInfo.isService()) {
                updateVisible.postValue(true)
                setLocalizedNotice(versionInfo)
                updateRequired = true
            } else {
                preferences.putBoolean("is_promotion", versionInfo.isPromotion())
                // The child coroutine inherits ioContext, so applyVersionInfo can run alongside
                // getWebVersion rather than before it.
                launch { applyVersionInfo(versionInfo) }
                getWebVersion()
            }
        }
    }

    private suspend fun getWebVersion() {
        val response = versionService.getWebVersion()
        if (!response.isSuccessful || response.body() == null) {
            setErrorMessage()
        } else {
            val webVersion: String? = response.body()!!.webVersion
            val beforeWebVersion = preferences.getString("web_version")
            // A first run with nothing stored, or any change, saves the new value and sets
            // delete_cache. For example, stored "1.2" and server "1.3" sets the flag, while equal
            // values leave both keys untouched.
            if (beforeWebVersion == null || beforeWebVersion != webVersion) {
                preferences.putString("web_version", webVersion)
                preferences.putBoolean("delete_cache", true)
            }
        }
    }

    /**
     * A saved login token wins. Otherwise a saved login type and id are used for an SNS login, and
     * the client-token request is the last resort.
     */
    fun checkLoginState() {
        title.postValue(application.resources.getText(R.string.check_userinfo).toString())
        val tkn = preferences.getString("whosfan_login_token")
        if (tkn != null) {
            AnalyticsTracker.token = tkn
            setWhosfanAccount()
        } else {
            val loginType = preferences.getString("login_type")
            val loginId = preferences.getString("login_id")
            // Both values must be non-empty. If only one is stored, the code falls through to
            // getClientToken.
            if (!StringUtils.isEmpty(loginType) && !StringUtils.isEmpty(loginId)) {
                login(loginType, loginId)
            } else {
                getClientToken()
            }
        }
    }

    /**
     * The LiveData posts happen inside a coroutine, but updateRequired is set right away, so the
     * caller sees it as soon as this returns.
     */
    private fun setErrorMessage() {
        viewModelScope.launch(ioContext) {
            errorVisible.postValue(true)
            val resources = application.resources
            title.postValue(resources.getString(R.string.err_splash))
            message.postValue(resources.getString(R.string.err_splash2))
        }
        updateRequired = true
    }

    /**
     * checkAccountSession starts only after V4AccountManager.getUserInfo returns, so it reads the
     * account that call loaded.
     */
    private fun setWhosfanAccount() = viewModelScope.launch {
        val countryCode = Locale.getDefault().language.lowercase(Locale.ROOT)
        V4AccountManager.getUserInfo(countryCode)
        checkAccountSession()
    }

    /**
     * A missing account or user detail clears the stored token, yet the flow still goes on to the
     * push-agreement step.
     */
    private fun checkAccountSession() {
        val dto = V4AccountManager.accountDto
        if (dto == null || dto.userDetail == null) {
            AppPreferences.getInstance(application).setWhosfanToken(null)
        }
        setEventPushAgree()
    }

    /**
     * startMain runs on the caller's context, which is ioContext when reached from login or
     * getClientToken. showPushAgree is always moved to mainContext.
     */
    private fun setEventPushAgree() {
        // 이벤트 푸시 동의를 이미 했는지 여부 파악
        val agree = preferences.getBoolean("push_agree_event", false)
        if (agree) {
            // 이벤트 푸시 수신여부를 이미 동의함
            startMainCallback.startMain()
        } else {
            val tutorial = preferences.getBoolean("tutorial", false)
            if (!tutorial) {
                viewModelScope.launch(mainContext) {
                    startMainCallback.showPushAgree()
                }
            } else {
                startMainCallback.startMain()
            }
        }
    }

    private fun setLocalizedNotice(versionInfo: VersionInfo) {
        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
        // Only Korean and Spanish have their own fields. Any other language, for example "fr",
        // uses the English text.
        val select: ((LocalizedNotice) -> String?) = when (language) {
            "ko" -> { notice -> notice.ko }
            "es" -> { notice -> notice.es }
            else -> { notice -> notice.en }
        }
        // A missing text section posts null for that field.
        title.postValue(versionInfo.firstText?.let(select))
        description.postValue(versionInfo.secondText?.let(select))
        message.postValue(versionInfo.thirdText?.let(select))
    }

    private fun applyVersionInfo(versionInfo: VersionInfo) {
        // The version info is stored globally before the update state is computed and posted.
        VersionInfo.setInstance(versionInfo)
        updateState.postValue(versionInfo.checkUpdateState(application))
    }

    /* ---------------- login --------------- */
    fun login(joinType: String?, snsIdx: String?) {
        // onStart and catch report the loading state on cancelFlow. first() handles only the first
        // ApiResult, which is then sent to resultChannel.
        job = viewModelScope.launch(ioContext) {
            val resultFlow = oauthRepository.getSNSToken(joinType, snsIdx)
                .onStart { cancelFlow.emit(true) }
                .catch { cancelFlow.emit(false) }
                .onEach {
                    when (it) {
                        is ApiResult.Success -> {
                            queueFlowCollector.dismissSheet()
                            it.data?.let { refAuthData ->
                                if (refAuthData.toInt() == 100) {
                                    checkAccountSession()
                                } else {
                                    getClientToken()
                                }
                            }
                        }
                        is ApiResult.Error -> {
                            queueFlowCollector.dismissSheet()
                        }
                        else -> {
                        }
                    }
                }
                .first()
            resultChannel.emit(resultFlow)
        }
        job?.start()
    }

    /**
     * NOTE: 클라이언트 토큰 발급 - AT
     */
    fun getClientToken() {
        job = viewModelScope.launch(ioContext) {
            val resultFlow = oauthRepository.getClientToken()
                .onStart { cancelFlow.emit(true) }
                .catch { cancelFlow.emit(false) }
                .onEach {
                    when (it) {
                        is ApiResult.Success -> {
                            queueFlowCollector.dismissSheet()
                            val refAuthData = it.data
                            // Unlike login, any result other than 100, including null data, shows
                            // the splash error and sets updateRequired.
                            if (refAuthData != null && refAuthData.toInt() == 100) {
                                checkAccountSession()
                            } else {
                                setErrorMessage()
                            }
                        }
                        is ApiResult.Error -> {
                            queueFlowCollector.dismissSheet()
                        }
                        else -> {
                        }
                    }
                }
                .first()
            resultChannel.emit(resultFlow)
        }
        job?.start()
    }

    fun setFlowCallback(callback: ActivityFlowCallback) {
        startMainCallback = callback
    }

    /** The user's answer to the event push question. */
    fun setEventPushAgree(agree: Boolean) {
        // Saves the answer that the private setEventPushAgree() reads on a later start to skip the
        // question.
        preferences.putBoolean("push_agree_event", agree)
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun setUpdateRequired(updateRequired: Boolean) {
        this.updateRequired = updateRequired
    }
}
