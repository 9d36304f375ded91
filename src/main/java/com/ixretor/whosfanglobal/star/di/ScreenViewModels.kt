/*
 * Creates the view models of these screens by class name. create rebuilds the whole provider map
 * on every call, looks up the requested class's name and runs only the matching lambda. Each
 * lambda builds new repository objects around services from ServiceLocator. Repositories are never
 * shared between view models, and only what ServiceLocator returns can be shared. A class with no
 * entry gives null.
 */
package com.ixretor.whosfanglobal.star.di

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowService
import com.ixretor.whosfanglobal.search.repository.SearchRepository
import com.ixretor.whosfanglobal.search.vm.SearchBasicViewModel
import com.ixretor.whosfanglobal.search.vm.SearchResultStarViewModel
import com.ixretor.whosfanglobal.search.vm.SearchSharedViewModel
import com.ixretor.whosfanglobal.star.follow.vm.FollowViewModel
import com.ixretor.whosfanglobal.star.repository.StarRepository
import network.StarService
import javax.inject.Provider
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRApi
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRRepository
import com.ixretor.whosfanglobal.api.apiv4.user.UserRepository
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.api.ixretor.hats.repository.HATSRepository
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.hats.repository.ScanRepository
import com.ixretor.whosfanglobal.hats.vm.AlbumAuthViewModel
import com.ixretor.whosfanglobal.hats.vm.MyQRViewModel
import com.ixretor.whosfanglobal.hats.vm.ScanViewModel
import network.AuthService
import network.ServiceLocator
import queue.QueueRepository
import service.ApiService

/** The view models of the chat, scan, search and star screens with the repositories each takes (for ViewModelFactory). */
object ScreenViewModels {
    /** A new view model of that class, or null when it is none of these. */
    @JvmStatic
    fun create(application: Application, modelClass: Class<*>): ViewModel? = providers(application)[modelClass.name]?.get()

    /**
     * The keys are Class.getName values, so a lookup matches the exact class only. A subclass of a
     * listed view model gets null.
     */
    private fun providers(application: Application): Map<String, Provider<ViewModel>> {
        // search and follow are factories, not instances. SearchBasicViewModel and
        // SearchResultStarViewModel each get their own SearchRepository, and FollowViewModel gets
        // its own FollowRepository.
        val search = { SearchRepository(ServiceLocator.getService(ApiService::class.java)) }
        val follow = { FollowRepository(FollowService()) }
        return mapOf<Class<out ViewModel>, () -> ViewModel>(
            SearchSharedViewModel::class.java to { SearchSharedViewModel(QueueRepository()) },
            SearchBasicViewModel::class.java to { SearchBasicViewModel(search()) },
            SearchResultStarViewModel::class.java to { SearchResultStarViewModel(search(), follow()) },
            ScanViewModel::class.java to { ScanViewModel(ScanRepository(ServiceLocator.getService(AuthService::class.java))) },
            MyQRViewModel::class.java to {
                // The cast requires the app's Application to be a WFApplication. Any other
                // Application throws ClassCastException when this view model is created; the same
                // holds for AlbumAuthViewModel.
                MyQRViewModel(application as WFApplication, IxretorQRRepository(ServiceLocator.getService(IxretorQRApi::class.java)))
            },
            AlbumAuthViewModel::class.java to {
                // This entry uses the hats AuthService type, while the ScanViewModel entry uses
                // network.AuthService. They are two different services.
                AlbumAuthViewModel(application as WFApplication, V4UserRepository(UserRepository()),
                    HATSRepository(ServiceLocator.getService(com.ixretor.whosfanglobal.api.ixretor.hats.AuthService::class.java)))
            },
            FollowViewModel::class.java to {
                FollowViewModel(StarRepository(ServiceLocator.getService(StarService::class.java)), follow())
            },
        ).entries.associate { (cls, create) -> cls.name to Provider { create() } }
    }
}
