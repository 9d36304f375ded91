package com.ixretor.whosfanglobal.global

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.common.dialog.fragment.vm.QueueViewModel
import com.ixretor.whosfanglobal.splash.vm.SplashViewModel
import com.ixretor.whosfanglobal.star.di.ScreenViewModels
import queue.QueueRepository
import version.VersionService

/** Gives the view models their repositories (the app's dependency wiring). */
class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        SplashViewModel::class.java ->
            SplashViewModel(application, VersionService(), OAuthRepository(application as WFApplication, OAuthService()))
        QueueViewModel::class.java -> QueueViewModel(QueueRepository())
        else -> ScreenViewModels.create(application, modelClass) ?: modelClass.newInstance()
    } as T
}
