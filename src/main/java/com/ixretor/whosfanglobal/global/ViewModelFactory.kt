/*
 * create matches the requested class against a fixed table and builds the view model with newly
 * made repositories and services. Each call makes its own repository objects, so view models do
 * not share them through this factory. Classes outside the table go to ScreenViewModels.create,
 * and when that returns null, to the class's no-argument constructor by reflection. The result is
 * then cast to T without a check.
 */
package com.ixretor.whosfanglobal.global

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.MainViewModel
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthRepository
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.api.apiv4.user.UserRepository
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.common.dialog.fragment.vm.QueueViewModel
import com.ixretor.whosfanglobal.api.apiv4.recommend.RecommendRepository
import com.ixretor.whosfanglobal.api.apiv4.recommend.RecommendService
import com.ixretor.whosfanglobal.login.vm.LoginViewModel
import com.ixretor.whosfanglobal.login.vm.RecommendViewModel
import com.ixretor.whosfanglobal.login.vm.ServiceAgreeViewModel
import com.ixretor.whosfanglobal.my.vm.MyProfileViewModel
import com.ixretor.whosfanglobal.my.vm.MyViewModel
import com.ixretor.whosfanglobal.my.cert.vm.MyCertDetailViewModel
import com.ixretor.whosfanglobal.my.cert.vm.MyCertListViewModel
import com.ixretor.whosfanglobal.my.cert.vm.MyCertSharedViewModel
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRApi
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRRepository
import network.ServiceLocator
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginViewModel
import com.ixretor.whosfanglobal.splash.vm.SplashViewModel
import com.ixretor.whosfanglobal.star.di.ScreenViewModels
import queue.QueueRepository
import version.VersionService

/** Gives the view models their repositories (the app's dependency wiring). */
class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // The application must be a WFApplication, because OAuthRepository takes it as that type.
        // Any other Application makes the cast throw ClassCastException.
        SplashViewModel::class.java ->
            SplashViewModel(application, VersionService(), OAuthRepository(application as WFApplication, OAuthService()))
        QueueViewModel::class.java -> QueueViewModel(QueueRepository())
        MainViewModel::class.java -> MainViewModel(QueueRepository())
        // WhosfanLoginViewModel and MyViewModel each get their own UserRepository wrapped in a
        // V4UserRepository.
        WhosfanLoginViewModel::class.java -> WhosfanLoginViewModel(V4UserRepository(UserRepository()))
        MyViewModel::class.java -> MyViewModel(V4UserRepository(UserRepository()))
        LoginViewModel::class.java -> LoginViewModel(oauth(), V4UserRepository(UserRepository()))
        ServiceAgreeViewModel::class.java -> ServiceAgreeViewModel(oauth(), V4UserRepository(UserRepository()))
        RecommendViewModel::class.java -> RecommendViewModel(RecommendRepository(RecommendService()))
        MyProfileViewModel::class.java ->
            MyProfileViewModel(oauth(), V4UserRepository(UserRepository()), RecommendRepository(RecommendService()))
        com.ixretor.whosfanglobal.my.follow.vm.MyFollowViewModel::class.java ->
            com.ixretor.whosfanglobal.my.follow.vm.MyFollowViewModel(com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository(com.ixretor.whosfanglobal.api.apiv4.follow.FollowService()))
        // MyCertSharedViewModel gets a QueueRepository of its own, as the queue and main view
        // models do.
        MyCertSharedViewModel::class.java -> MyCertSharedViewModel(QueueRepository())
        MyCertListViewModel::class.java -> MyCertListViewModel(qr())
        MyCertDetailViewModel::class.java -> MyCertDetailViewModel(qr())
        com.ixretor.whosfanglobal.my.coupon.vm.MyCouponViewModel::class.java ->
            com.ixretor.whosfanglobal.my.coupon.vm.MyCouponViewModel(com.ixretor.whosfanglobal.webview.store.repository.ProductRepository())
        else -> ScreenViewModels.create(application, modelClass) ?: modelClass.newInstance()
    } as T

    /**
     * Asks ServiceLocator for the QR API on every call and wraps it in a new repository.
     */
    private fun qr() = IxretorQRRepository(ServiceLocator.getService(IxretorQRApi::class.java))

    /**
     * Used by the login, agreement and profile view models. Like the splash branch, it casts the
     * application to WFApplication.
     */
    private fun oauth() = OAuthRepository(application as WFApplication, OAuthService())
}
