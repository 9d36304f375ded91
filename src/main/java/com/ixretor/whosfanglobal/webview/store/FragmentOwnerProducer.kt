/*
 * Wraps a fragment as a no-argument function that returns that same fragment.
 */
package com.ixretor.whosfanglobal.webview.store

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
