/*
 * Returns the ViewModelStore of the owner the producer yields, calling the producer anew on every
 * invoke.
 */
package com.ixretor.whosfanglobal.webview.store

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        ownerProducer().viewModelStore
}
