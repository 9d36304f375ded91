/*
 * Supplies a ViewModelProvider.Factory, preferring the produced owner's default factory and
 * otherwise using the fragment's default factory.
 */
package com.ixretor.whosfanglobal.webview.store

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class OwnerViewModelFactoryProducer(private val ownerProducer: () -> Any, private val thisViewModels: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * The owner producer runs on every call; if the owner doesn't implement
     * HasDefaultViewModelProviderFactory, the safe cast yields null and the fragment's factory is
     * used.
     */
    override fun invoke(): ViewModelProvider.Factory = (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: thisViewModels.defaultViewModelProviderFactory
}
