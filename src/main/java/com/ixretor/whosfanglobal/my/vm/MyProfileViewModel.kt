/*
 * Runs the user's own account actions: fetching a client token, sending a referral code, updating
 * info, uploading or deleting the profile image, withdrawing and logging out. Each action launches
 * a coroutine on ioContext and wraps a repository call in requestWithProgress. It dismisses the
 * sheet when a Success or Error passes, and keeps only the first value the flow emits. That value
 * goes to one of several shared flows; getClientToken emits nothing.
 */
package com.ixretor.whosfanglobal.my.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.recommend.RecommendRepository
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import result.ApiResult

class MyProfileViewModel(
  private val oauthRepository: OAuthRepository,
  private val userRepository: V4UserRepository,
  private val recommendRepository: RecommendRepository
) : BaseViewModel(oauthRepository) {

  /**
   * With default settings (no replay, no buffer), a result emitted while nothing collects is
   * dropped, so the screen must already be collecting before it calls an action.
   */
  private val profileFlow = MutableSharedFlow<ApiResult<String>>()
  val profileResults: SharedFlow<ApiResult<String>>
    get() = profileFlow

  private val withdrawFlow = MutableSharedFlow<ApiResult<String>>()
  val withdrawResults: SharedFlow<ApiResult<String>>
    get() = withdrawFlow

  /**
   * The payload is nullable here, unlike the other two flows.
   */
  private val recommendFlow = MutableSharedFlow<ApiResult<String?>>()
  val recommendResults: SharedFlow<ApiResult<String?>>
    get() = recommendFlow

  fun getClientToken() {
    // Each action overwrites the shared job field; a coroutine still running from an earlier call
    // keeps running but is no longer referenced.
    job = viewModelScope.launch(ioContext) {
      // first() stops collecting after one value, whatever its kind, so the onEach check only sees
      // that single value.
      requestWithProgress { oauthRepository.getClientToken() }.onEach {
        if (it is ApiResult.Success || it is ApiResult.Error)
          queueFlowCollector.dismissSheet()
      }.first()
    }
    // launch already starts the coroutine in the default start mode, so start() returns false
    // here.
    job?.start()
  }

  fun recommend(code: String) {
    job = viewModelScope.launch(ioContext) {
      recommendFlow.emit(
        requestWithProgress { recommendRepository.recommend(code) }.onEach {
          if (it is ApiResult.Success || it is ApiResult.Error)
            queueFlowCollector.dismissSheet()
        }.first()
      )
    }
    job?.start()
  }

  fun updateUserInfo(
    nickname: String,
    birthday: String?,
    gender: String?
  ) {
    job = viewModelScope.launch(ioContext) {
      // Info updates share resultChannel with logout, so one collector receives both kinds of
      // result.
      resultChannel.emit(
        requestWithProgress { userRepository.updateUserInfo(nickname, birthday, gender) }.onEach {
          if (it is ApiResult.Success || it is ApiResult.Error)
            queueFlowCollector.dismissSheet()
        }.first()
      )
    }
    job?.start()
  }

  fun updateUserProfile(file: File) {
    job = viewModelScope.launch(ioContext) {
      profileFlow.emit(
        requestWithProgress { userRepository.updateUserProfile(file = file) }.onEach {
          if (it is ApiResult.Success || it is ApiResult.Error)
            queueFlowCollector.dismissSheet()
        }.first()
      )
    }
    job?.start()
  }

  fun withDraw() {
    job = viewModelScope.launch(ioContext) {
      withdrawFlow.emit(
        requestWithProgress { userRepository.withDraw() }.onEach {
          if (it is ApiResult.Success || it is ApiResult.Error)
            queueFlowCollector.dismissSheet()
        }.first()
      )
    }
    job?.start()
  }

  fun deleteUserProfile() {
    job = viewModelScope.launch(ioContext) {
      // Deletion also reports on profileFlow, the same stream as uploads.
      profileFlow.emit(
        requestWithProgress { userRepository.deleteUserProfile() }.onEach {
          if (it is ApiResult.Success || it is ApiResult.Error)
            queueFlowCollector.dismissSheet()
        }.first()
      )
    }
    job?.start()
  }

  fun logout(token: String) {
    job = viewModelScope.launch(ioContext) {
      resultChannel.emit(
        requestWithProgress { oauthRepository.logout(token) }.onEach {
          if (it is ApiResult.Success || it is ApiResult.Error)
            queueFlowCollector.dismissSheet()
        }.first()
      )
    }
    job?.start()
  }

}
